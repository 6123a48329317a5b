/*
 * Shows the "More" menu tab, which opens settings, contact, web pages, login or logout depending
 * on what the user taps. In onViewCreated it gets a ProfileViewModel from the injected factory and
 * asks it whether a user exists, showing either the logout and settings rows or the login button.
 * It then routes every row's tap through one onClick. Logout asks for confirmation first, then
 * wipes the database, stored auth and default preferences before restarting at GetStarted in a
 * fresh task.
 */
package com.rennoro.application.ui.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseFragment
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.manager.AuthenticationManager
import com.rennoro.application.ui.auth.login.Login
import com.rennoro.application.ui.contactUs.ContactUsActivity
import com.rennoro.application.ui.genericWebView.WebViewActivity
import com.rennoro.application.ui.get_started.GetStarted
import com.rennoro.application.ui.mySetting.MySettings
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class More : BaseFragment(), KodeinAware, View.OnClickListener {

    /**
     * Kodein container taken from the surrounding Android context, which the `by instance()`
     * delegate below resolves from.
     */
    override val kodein by kodein()

    /**
     * Resolved lazily on first access, so it is only read in onViewCreated once the fragment is
     * attached.
     */
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.toolbarTitleTV).text = requireContext().getString(R.string.more)
        // Scoped to this fragment, so the same ViewModel is returned again when the view is
        // recreated, such as after rotation.
        profileViewModel = ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)
        // A signed-in user sees logout and settings with login gone; a guest sees only login. GONE
        // also frees the rows' layout space.
        if(profileViewModel.ifUserExists()){
            requireView().findViewById<LinearLayout>(R.id.logoutLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mySettingLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.loginBtn).visibility = View.GONE
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.logoutLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mySettingLayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.loginBtn).visibility = View.VISIBLE

        }
       // Listeners are set on every row whatever its visibility; hidden rows simply never receive
       // taps.
       initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<LinearLayout>(R.id.mySettingLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.aboutUsLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.contactUsLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.termsAndConditionLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.faqLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.privacyPolicyLayout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.logoutLayout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.loginBtn).setOnClickListener(this)
    }

    /**
     * Dispatches on view id; an id not listed falls through the `when` without an else and is
     * ignored.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.mySettingLayout ->{
                startActivity(Intent(requireContext(),MySettings::class.java))
            }
            R.id.contactUsLayout ->{
                startActivity(Intent(requireContext(),ContactUsActivity::class.java))
            }
            R.id.aboutUsLayout ->{
                // The "url" and "title" extra keys must match what WebViewActivity reads; the four
                // web rows differ only in these two values.
                val intent = Intent(requireContext(),WebViewActivity::class.java)
                intent.putExtra("url", "https://www.jobportal.example/aboutus")
                intent.putExtra("title","About us")
                startActivity(intent)
            }
            R.id.termsAndConditionLayout ->{
                val intent = Intent(requireContext(),WebViewActivity::class.java)
                intent.putExtra("url", "http://test.servicesite.example:8030/terms-and-conditions")
                intent.putExtra("title","Terms and Conditions")
                startActivity(intent)
            }
            R.id.faqLayout ->{
                val intent = Intent(requireContext(),WebViewActivity::class.java)
                intent.putExtra("url", "http://test.servicesite.example:8030/faq-question")
                intent.putExtra("title","FAQ")
                startActivity(intent)
            }
            R.id.privacyPolicyLayout ->{
                val intent = Intent(requireContext(),WebViewActivity::class.java)
                intent.putExtra("url", "http://www.test.servicesite.example:8030/privacy-policies")
                intent.putExtra("title","Privacy policy")
                startActivity(intent)
            }
            R.id.logoutLayout -> {
                // Logout is never done directly; it waits for the dialog's positive button.
                showLogoutDialog()
            }
            R.id.loginBtn ->{
                // Login is started on top of the current task, so pressing back from it returns
                // here.
                startActivity(Intent(requireContext(), Login::class.java))
            }
        }
    }

    private fun showLogoutDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.logoutWarningMsg))
        builder.setPositiveButton(getString(R.string.logout)){dialog, wich ->
                showLoadingDialog(requireActivity(),"Logging out")
                logout()
                dialog.dismiss()
            }
        builder.setNegativeButton(getString(R.string.cancel)){dialog, which ->
                dialog.dismiss()
            }
        builder.show()
    }

    private fun logout() {
        // Local data goes first, then stored auth, then preferences, so nothing from the old
        // session remains when GetStarted opens.
        AppController.instance.deleteAllDBRecords()
         val authenticationManger = AuthenticationManager()
        authenticationManger.removeAuth(requireContext())
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val editor = pref.edit()
        editor.clear()
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
        val intent = Intent(requireContext(),GetStarted::class.java)
        // CLEAR_TASK requires NEW_TASK; together they remove every activity in the task, so back
        // cannot reach signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        requireActivity().finish()
    }

}
