/*
 * Shows one employer's profile (banner, logo, name, HTML description, address) and its list of
 * current job openings, using an id passed in the launching intent. onCreate asks the view model
 * for the detail, and the observer on its response fills the views, replaces the jobs list and
 * stores empDet. The website and phone actions only act once empDet has been stored. A phone call
 * goes through a confirmation dialog, then a permission check, and possibly a runtime permission
 * request; the answer returns in onRequestPermissionsResult, which calls makePhoneCall again.
 */
package com.rennoro.application.ui.companyProfile

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.manager.permissionManager.PermissionManager
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBCompanyJobs
import com.rennoro.application.support.data.database.entity.DBEmpDet
import com.rennoro.application.support.interfaces.ClickCallback
import com.rennoro.application.ui.companyProfile.adapter.CompanyJobsAdapter
import com.rennoro.application.ui.companyProfile.viewModel.CompanyRepository
import com.rennoro.application.ui.companyProfile.viewModel.CompanyViewModel
import com.rennoro.application.ui.companyProfile.viewModel.CompanyViewModelFactory
import com.rennoro.application.ui.jobs.jobDetail.JobsDetail
import java.io.Serializable
import kotlin.math.roundToInt
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class CompanyProfileActivity : BaseActivity(), View.OnClickListener, KodeinAware {
    override val kodein by closestKodein()
    private val companyViewModelFactory : CompanyViewModelFactory by instance()
    private lateinit var companyViewModel: CompanyViewModel
    /**
     * Null until the first successful response arrives; until then the phone and website actions
     * do nothing.
     */
    private var empDet : DBEmpDet? = null
    private lateinit var permissionManager : PermissionManager
    /**
     * The observer replaces this with the list from the response. The item click handler reads
     * this field at click time, so positions refer to the most recently received list.
     */
    private var companyJobs : java.util.ArrayList<DBCompanyJobs> = ArrayList()
    /**
     * Built with an empty label; the company name is passed in later through update.
     */
    private val companyJobsAdapter = CompanyJobsAdapter(companyJobs, "")

    /**
     * Compared against the request code in onRequestPermissionsResult so that only results for the
     * call permission trigger a call.
     */
    private val callPermissionRequestCode = 10012
    private val callPermission = Manifest.permission.CALL_PHONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_profile)
        companyViewModel = ViewModelProvider(this, companyViewModelFactory).get(CompanyViewModel::class.java)
        configureCompanyJobsAdapter()

        // If the extra is missing, toString on null yields the text "null", and that text is sent
        // as the id.
        val companyId = intent.extras?.get("companyId").toString()
        val argsToAPI = HashMap<String, String?>()
        argsToAPI["employerDetailId"] = companyId

        // The result arrives asynchronously through companyApiResponse, which initObserver
        // subscribes to two lines later.
        companyViewModel.getCompanyDetail(argsToAPI)
        initListeners()
        initObserver()
        permissionManager = PermissionManager(this)
    }

    private fun configureCompanyJobsAdapter(){
        val currentOpeningRV : RecyclerView = findViewById(R.id.currentOpeningsRecyclerView)
        currentOpeningRV.layoutManager = LinearLayoutManager(this)
        currentOpeningRV.adapter = companyJobsAdapter
        companyJobsAdapter.setItemClickListener(object : ClickCallback{
            override fun setOnItemClick(position: Int, any: Any) {
                startActivity(Intent(this@CompanyProfileActivity, JobsDetail::class.java).apply {
                    putExtra("type", "CompanyJobs")
                    // The job is passed as Serializable, so DBCompanyJobs must implement it for
                    // this cast to succeed.
                    putExtra("jobObj", companyJobs[position] as Serializable)
                })
            }
        })
    }

    private fun setCompanyData(companyObj : DBEmpDet?){
        // A null company leaves every view in its layout default.
        if (companyObj != null){
            Glide.with(this)
                .load(companyObj.bannerImage)
                .fallback(R.drawable.ic_imageplaceholder)
                .placeholder(R.drawable.ic_imageplaceholder)
                .into(findViewById<ImageView>(R.id.companyBanner))

            Glide.with(this)
                .load(companyObj.image)
                .fallback(R.drawable.ic_imageplaceholder)
                .placeholder(R.drawable.ic_imageplaceholder)
                .into(findViewById<ImageView>(R.id.companyLogoIV))

            findViewById<TextView>(R.id.companyNameTV).text = companyObj.companyName
            // When the whole text is wrapped in one paragraph, all <p> and </p> tags are stripped
            // so that fromHtml does not add paragraph spacing. The replace calls remove inner
            // paragraph tags too: "<p>A</p><p>B</p>" renders as "AB".
            if (companyObj.compDesc.startsWith("<p>") && companyObj.compDesc.endsWith("</p>")){
                findViewById<TextView>(R.id.aboutUsTV).apply {
                    text = HtmlCompat.fromHtml(companyObj.compDesc.replace("<p>", "").replace("</p>", ""), HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }else{
                findViewById<TextView>(R.id.aboutUsTV).text = HtmlCompat.fromHtml(companyObj.compDesc, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            // One line height in pixels, measured from sampleTV's font metrics. Example: top -20.4
            // and bottom 5.3 give 25.7, which rounds to 26, so "view more" appears once aboutUsTV
            // is at least 52 px tall.
            val h = (findViewById<TextView>(R.id.sampleTV).paint.fontMetrics.bottom - findViewById<TextView>(R.id.sampleTV).paint.fontMetrics.top).roundToInt()
            // Offer "view more" only when the description spans at least two lines
            Handler().postDelayed({
                if (findViewById<TextView>(R.id.aboutUsTV).height < h * 2){
                    findViewById<TextView>(R.id.viewMoreTV).visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.viewMoreTV).visibility = View.VISIBLE
                }
            }, 100)
            // Joins the address and location as "address, location". If only the address passes
            // checkNull, the text keeps a trailing ", ". If only the location passes, the text is
            // just the location.
            val address = StringBuilder("")
            if (!checkNull(companyObj.address)) address.append(companyObj.address + ", ")
            if (!checkNull(companyObj.location)) address.append(companyObj.location.toString())
            findViewById<TextView>(R.id.locationTV).text = address.toString()
        }
    }

    private fun initObserver(){
        companyViewModel.companyApiResponse.observe(this, Observer { response ->
            when(response){
                is Resource.Loading -> {
                    showLoadingDialog(this, "Loading company detail...")
                }
                is Resource.Success -> {
                    hideLoadingDialog(this)
                    setCompanyData(response.data?.empDet)
                    // The cast needs the response to carry a non-null ArrayList. The field is
                    // reassigned here so that later item clicks index this list.
                    companyJobs = response.data?.jobs as ArrayList<DBCompanyJobs>
                    updateCompanyJobs(companyJobs, response.data?.empDet?.companyName)
                    // Stored after the views are filled, which enables the website and phone
                    // actions.
                    empDet = response.data.empDet
                }
                is Resource.Error ->{
                    hideLoadingDialog(this)
                    showErrorToast(this, response.message ?: "")
                }
                else -> {}
            }
        })
    }

    private fun updateCompanyJobs(jobs : List<DBCompanyJobs>?, companyName : String?){
        jobs?.let {
            companyJobsAdapter.update(it as ArrayList<DBCompanyJobs>, companyName)
        }
    }

    private fun initListeners(){
        findViewById<View>(R.id.backIV).setOnClickListener(this)
        findViewById<View>(R.id.viewMoreTV).setOnClickListener(this)
        findViewById<View>(R.id.phoneCallIV).setOnClickListener(this)
        findViewById<View>(R.id.websiteIV).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.backIV -> onBackPressed()

            R.id.websiteIV -> viewWebsite()

            // Asks for confirmation first; the permission flow starts only when the user taps yes.
            R.id.phoneCallIV -> {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.makeAPhoneCall)
                builder.setNegativeButton(R.string.no) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                builder.setPositiveButton(R.string.yes) { _, _ ->
                    makeCallIfPermissionGranted()
                }
                builder.show()
            }

            R.id.viewMoreTV -> {
                // The current label decides the direction, compared case-insensitively with the
                // "view more" string. When expanded, the text has no line limit and scrolls inside
                // its own view.
                if (findViewById<TextView>(R.id.viewMoreTV).text.toString().equals(resources.getString(R.string.view_more), true)){
                    findViewById<TextView>(R.id.aboutUsTV).apply {
                        maxLines = Int.MAX_VALUE
                        ellipsize = null
                    }
                    findViewById<TextView>(R.id.viewMoreTV).apply {
                        text = resources.getString(R.string.showLess)
                    }
                    findViewById<TextView>(R.id.aboutUsTV).movementMethod = ScrollingMovementMethod()
                }else{
                    findViewById<TextView>(R.id.aboutUsTV).apply {
                        // Collapsing restores a three-line limit with an end ellipsis. The
                        // scrolling movement method is removed so the clipped text cannot be
                        // scrolled.
                        maxLines = 3
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    findViewById<TextView>(R.id.viewMoreTV).apply {
                        text = resources.getString(R.string.view_more)
                    }
                    findViewById<TextView>(R.id.aboutUsTV).movementMethod = null
                }
            }
        }

    }

    /**
     * Uses ACTION_CALL with the landline number, which dials directly and so needs CALL_PHONE.
     * This method is reached both from the permission manager and from the permission result.
     */
    private fun makePhoneCall(){
        empDet?.let {
            val phoneCallIntent = Intent(Intent.ACTION_CALL)
            phoneCallIntent.data = Uri.parse("tel:${it.landline}")
            // Re-checks the permission because the method can be entered after a denial. Without
            // the permission it requests it and returns; a grant leads back here through
            // onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    callPermission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(callPermission),
                    callPermissionRequestCode
                )
                return
            }
            startActivity(phoneCallIntent)
        }
    }

    private fun viewWebsite(){
        empDet?.let {
            val url = it.url
            // An empty or null url (as judged by checkNull) only shows a toast.
            if (!checkNull(url)){
                var webpage: Uri = Uri.parse(url)
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    webpage = Uri.parse("http://$url")
                }
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                // If no installed app can handle the view intent, nothing happens and no message
                // is shown.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }else{
                showErrorToast(this, "Invalid website url")
            }
        }
    }

    /**
     * The permission manager chooses one of four callbacks. A first-time or plain request asks the
     * system. An earlier denial shows a rationale with a retry button. A denial with
     * never-ask-again points to the app's settings screen. A grant dials immediately.
     */
    private fun makeCallIfPermissionGranted(){
        permissionManager.checkPermission(this, callPermission, object : PermissionManager.PermissionAskListener{
            override fun onNeedPermission() {
                ActivityCompat.requestPermissions(
                    this@CompanyProfileActivity,
                    arrayOf(callPermission),
                    callPermissionRequestCode
                )
            }

            override fun onPermissionPreviouslyDenied() {
                this@CompanyProfileActivity.showRational(
                    getString(R.string.permissionDenied),
                    getString(R.string.callPermissionNotAllowedWarningMsg)
                )
            }

            override fun onPermissionPreviouslyDeniedWithNeverAskAgain() {
                this@CompanyProfileActivity.dialogForSettings(
                    getString(R.string.permissionDenied),
                    getString(R.string.callAccessMsgPrompt)
                )
            }

            override fun onPermissionGranted() {
                makePhoneCall()
            }
        })
    }

    /**
     * Not cancelable, so the user must choose between dismissing and retrying. Retry re-requests
     * the permission, and the answer is handled in onRequestPermissionsResult.
     */
    private fun showRational(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.iAmSure)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(getString(R.string.retry)) { dialogInterface, _ ->
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(callPermission),
                    callPermissionRequestCode
                )
                dialogInterface.dismiss()
            }.show()
    }

    /**
     * Used when the system will no longer show the permission prompt, so the only remaining route
     * to the permission is the app's settings page.
     */
    private fun dialogForSettings(title: String, msg: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.notNow)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(getString(R.string.settings)) { dialogInterface, _ ->
                goToSettings()
                dialogInterface.dismiss()
            }.show()
    }

    /**
     * Opens this app's details screen in system settings. Returning from settings does not start a
     * call by itself; the user has to tap the phone icon again.
     */
    private fun goToSettings() {
        val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        myAppSettings.data = Uri.parse("package:$packageName")
        startActivity(myAppSettings)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            callPermissionRequestCode -> {
                // Only the first result is checked because every request here asks for CALL_PHONE
                // alone. An empty result array, which is delivered when the request is
                // interrupted, is treated as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makePhoneCall()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.pleaseGrantAllRequestedPermission),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
