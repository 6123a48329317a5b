/*
 * Shows the signed-in user's profile screen: name, address, photo, completion percentage, and a
 * list of sections whose labels turn red when incomplete. When a user exists, onViewCreated asks
 * ProfileViewModel to load user info, profile and section status. LiveData observers in
 * initObserver fill the views and store the loaded profile in dbUserProfile, which every section
 * tap except job preference needs before it opens its editing activity. Those activities are
 * started for result, and a returned STATUS flag reloads all three. Changing the photo runs
 * through a permission check, a camera-or-gallery dialog, onActivityResult, an upload, then an
 * updateProfile call with the uploaded file name.
 */
package com.rennoro.application.ui.profile

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseFragment
import com.rennoro.application.support.common.extensions.checkNull
import com.rennoro.application.support.common.utils.FileUtils
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.customViews.showToast
import com.rennoro.application.support.customViews.showLoadingDialog
import com.rennoro.application.support.customViews.hideLoadingDialog
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBProfileStatus
import com.rennoro.application.support.data.database.entity.DBUserProfile
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.ui.certification.CertificationActivity
import com.rennoro.application.ui.document.DocumentActivity
import com.rennoro.application.ui.educationDetail.EducationDetails
import com.rennoro.application.ui.employmentDetails.EmploymentDetails
import com.rennoro.application.ui.get_started.GetStarted
import com.rennoro.application.ui.jobPreference.JobPreferenceActivity
import com.rennoro.application.ui.language.LanguageActivity
import com.rennoro.application.ui.otherDetails.OtherDetails
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import com.rennoro.application.ui.reference.ReferenceActivity
import com.rennoro.application.ui.resume.ResumeDetailActivity

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.android.synthetic.main.fragment_my_profile.view.*
import kotlinx.coroutines.launch

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

/**
 * Implements View.OnClickListener itself, so one onClick handles every tap registered in
 * initListeners, dispatching by view id. KodeinAware lets the `by instance()` delegates below
 * resolve from the container returned by kodein().
 */
class MyProfile : BaseFragment(), KodeinAware, View.OnClickListener {
    /**
     * The container comes from the Android context around this fragment, and it must be reachable
     * before profileViewModelFactory is first read in onViewCreated.
     */
    override val kodein by kodein()

    /**
     * Resolved lazily on first access, which happens when the ViewModel is created in
     * onViewCreated.
     */
    private val profileViewModelFactory: ProfileViewModelFactory by instance()

    companion object {
        // Serves as the request code for every child activity started for result. It is also
        // compared against resultCode in onActivityResult, so a child must finish with 1000 as its
        // result code for its STATUS extra to be read.
        val RESULT_CODE = 1000
    }

    /**
     * Assigned in onViewCreated, and every observer and the upload path read it, so nothing may
     * touch it before the view exists.
     */
    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera output URI saved in onSaveInstanceState. The camera app runs outside
        // this fragment; if the fragment is recreated meanwhile, onActivityResult would otherwise
        // find imageUri null and skip the photo.
        savedInstanceState?.getParcelable<Uri>("imageUri")?.let { imageUri = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the URI set by openCamera; when it is null, onCreate finds nothing and leaves the
        // field null.
        outState.putParcelable("imageUri", imageUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().toolbarTitleTV.text = requireContext().getString(R.string.profile)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        editor = sharedPreferences.edit()

        // Scoping the ViewModel to this fragment keeps it and its LiveData across configuration
        // changes, so the observers registered below receive the last loaded values again.
        profileViewModel = ViewModelProvider(this, profileViewModelFactory).get(
            ProfileViewModel::class.java
        )
        // Only a known user triggers the three loads. Without one, the login message replaces
        // dataLayout, but listeners and observers are still set up.
        if (profileViewModel.ifUserExists()) {
            getUserData()
            requireView().pleaseLoginMsgView.visibility = View.GONE
            requireView().dataLayout.visibility = View.VISIBLE
        } else {
            requireView().dataLayout.visibility = View.GONE
            requireView().pleaseLoginMsgView.visibility = View.VISIBLE
        }
        // getUserData runs before the observers exist. LiveData hands its latest value to an
        // observer when it becomes active, so a result that arrives early still reaches the views.
        initListeners()
        initObserver()
    }

    private fun initListeners() {
        // Every view here shares the single onClick below. userThumbIV is registered, but onClick
        // has no branch for its id, so tapping the photo itself does nothing.
        listOf(
            requireView().personalDetailLayout,
            requireView().resumeLayout,
            requireView().employmentDetailLayout,
            requireView().educationDetailLayout,
            requireView().jobPreferenceLayout,
            requireView().languageLayout,
            requireView().certificationLayout,
            requireView().referenceLayout,
            requireView().documentsLayout,
            requireView().otherDetailLayout,
            requireView().userThumbIV,
            requireView().changeProfileImageLayout,
            requireView().refreshLoginIV
        ).forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: View) {
        // Declared without a value; each when branch assigns it at most once before use, which
        // Kotlin allows for a val.
        val intent: Intent

        when (v.id) {
            R.id.resumeLayout -> {
                // Like every section except job preference, resume opens only after the profile
                // has loaded into dbUserProfile; before that, the tap is silently ignored.
                dbUserProfile?.let {
                    intent = Intent(requireContext(), ResumeDetailActivity::class.java)
                    startActivityForResult(intent, RESULT_CODE)
                }
            }

            // The only entry started without a result, so returning from GetStarted does not
            // reload the profile here.
            R.id.refreshLoginIV -> {
                intent = Intent(requireContext(), GetStarted::class.java)
                startActivity(intent)
            }

            R.id.personalDetailLayout -> {
                dbUserProfile?.let {
                    intent = Intent(requireContext(), PersonalDetail::class.java)
                    // The loaded profile travels as the "profile" extra, which requires
                    // DBUserProfile to be Parcelable or Serializable for putExtra to accept it.
                    it.let { it1 ->
                        intent.putExtra("profile", it1)
                    }

                    startActivityForResult(intent, RESULT_CODE)

                }
            }

            R.id.employmentDetailLayout -> {
                dbUserProfile?.let {
                    intent = Intent(requireContext(), EmploymentDetails::class.java)
                    startActivityForResult(intent, RESULT_CODE)
                }
            }


            R.id.certificationLayout -> {
                dbUserProfile?.let {
                    intent = Intent(requireContext(), CertificationActivity::class.java)
                    startActivityForResult(intent, RESULT_CODE)
                }
            }

            R.id.otherDetailLayout -> {
                dbUserProfile?.let {
                    intent = Intent(requireContext(), OtherDetails::class.java)
                    // Same "profile" extra as personal details, read by OtherDetails.
                    it.let { it1 ->
                        intent.putExtra("profile", it1)
                    }
                    startActivityForResult(intent, RESULT_CODE)
                }
            }

            R.id.educationDetailLayout -> {
                dbUserProfile?.let {
                    intent = Intent(requireContext(), EducationDetails::class.java)
                    startActivityForResult(intent, RESULT_CODE)
                }
            }

            R.id.documentsLayout -> {
                dbUserProfile?.let {
                    intent = Intent(requireContext(), DocumentActivity::class.java)
                    startActivityForResult(intent, RESULT_CODE)
                }
            }


            // Unlike the other sections, job preference opens even before the profile loads; in
            // that case the activity simply receives no "profile" extra.
            R.id.jobPreferenceLayout -> {
                intent = Intent(requireContext(), JobPreferenceActivity::class.java)
                dbUserProfile?.let {
                    if (dbUserProfile != null) {
                        intent.putExtra("profile", dbUserProfile)
                    }
                }
                startActivityForResult(intent, RESULT_CODE)
            }

            R.id.referenceLayout -> {
                dbUserProfile?.let {
                    intent = Intent(requireContext(), ReferenceActivity::class.java)
                    startActivityForResult(intent, RESULT_CODE)
                }
            }

            R.id.languageLayout -> {

                dbUserProfile?.let {
                    intent = Intent(requireContext(), LanguageActivity::class.java)
                    startActivityForResult(intent, RESULT_CODE)
                }
            }

            R.id.changeProfileImageLayout -> {
                // When a permission is missing, checkAndRequestPermissions returns false and
                // starts a request. The dialog is then opened from onRequestPermissionsResult once
                // everything is granted.
                if (checkAndRequestPermissions()) {
                    showMediaSelectionDialog()
                }
            }
        }

    }

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    var dbUserProfile: DBUserProfile? = null
    private val TAG = "MyProfile"
    /**
     * Both must be granted before the photo dialog opens.
     */
    var appPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Distinct request codes let onRequestPermissionsResult and onActivityResult tell the
     * permission prompt, the camera capture and the gallery pick apart.
     */
    var permissionRequestCode = 1240
    var CAMERA_REQUEST_CODE = 1241
    val GALLERY_REQUEST_CODE = 1242
    /**
     * Content URI of the row that openCamera inserts. The camera writes the full-size picture
     * there, and onActivityResult reads it back.
     */
    private var imageUri: Uri? = null
    /**
     * Decoded picture kept until the upload succeeds, then drawn into userThumbIV without
     * reloading it from the server.
     */
    private var profileImageBitmap: Bitmap? = null


    /**
     * Fires three independent loads with no ordering between their results; each lands in its own
     * LiveData, handled in initObserver. Called on view creation and again whenever a child
     * activity reports STATUS true.
     */
    private fun getUserData() {
        profileViewModel.getUserInfo()
        profileViewModel.getProfile()
        profileViewModel.getProfileStatus()
    }


    private fun setUserData(data: DBUserProfile) {
        requireView().nameTV.text = data.firstName + " " + data.lastName
        // "Not available" is shown only when checkNull() holds for both address and city.
        // Otherwise the city is appended after a comma when both are present, e.g. "12 Main Road"
        // and "Pune" give "12 Main Road, Pune"; either one alone is shown alone.
        if (data.tempAddress.checkNull() && data.tempAddressCity.checkNull()) {
            requireView().addressTV.text = getString(R.string.not_available)

        } else {
            var address: String? = ""

            if (data.tempAddressCity.checkNull().not()){
                address = if (data.tempAddress.checkNull()) data.tempAddressCity.toString()
                else data.tempAddress + ", " + data.tempAddressCity
            } else {
                address = data.tempAddress.toString()
            }

            requireView().addressTV.text = address
        }
        // Glide shows the placeholder while loading, and the same image via fallback when
        // profilePicUrl is null, so a user without a photo still sees the placeholder.
        Glide.with(requireContext())
            .load(data.profilePicUrl)
            .placeholder(R.mipmap.img_user_placeholder)
            .fallback(R.mipmap.img_user_placeholder)
            .into(requireView().userThumbIV)
        // The label takes the raw string. The progress bar updates only for a value that is
        // present and not the text "null" in any letter case, e.g. "75" sets progress 75f; such a
        // value must parse as a number for toFloat.
        requireView().profileCompletePercentTV.text = data.profileComplete + "%"
        data.profileComplete?.let {
            if (!it.equals("null", true)) {
                requireView().profileCompletedProgressBar.progress = it.toFloat()
            }
        }
    }

    /**
     * Five observers, all bound to viewLifecycleOwner, so they stop with the view and are
     * registered again on each onViewCreated. Loading is ignored for the three data loads but
     * shows a loading dialog for the two photo requests.
     */
    private fun initObserver() {
        profileViewModel.userInfoApiData.observe(
            viewLifecycleOwner,
            { response ->

                response?.let {
                    when (response) {
                        is Resource.Loading -> {
                        }
                        is Resource.Success -> {
                            // Success of user info only refreshes the name; the name is written
                            // again when the profile arrives.
                            requireView().nameTV.text =
                                response.data?.firstName + " " + response.data?.lastName
                        }
                        is Resource.Error -> {
                            // Errors are toasted only for a non-null, non-empty message; otherwise
                            // the failure is silent.
                            var message = response.message
                            if (message != null) {
                                if (message.isNotEmpty()) {
                                    requireActivity().showErrorToast(message)
                                }
                            }
                        }
                    }
                }

            })
        profileViewModel.profileApiData.observe(
            viewLifecycleOwner,
            { response ->

                response?.let {
                    when (response) {
                        is Resource.Loading -> {
                        }
                        is Resource.Success -> {
                            // Storing the profile is what unlocks the section taps in onClick. A
                            // Success with null data leaves dbUserProfile null and the views
                            // untouched.
                            dbUserProfile = response.data
                            dbUserProfile?.let {
                                setUserData(dbUserProfile!!)
                            }
                        }
                        is Resource.Error -> {
                            var message = response.message
                            if (message != null) {
                                if (message.isNotEmpty())
                                    requireActivity().showErrorToast(message)
                            }
                        }
                    }
                }

            })


        profileViewModel.profileStatusApiData.observe(
            viewLifecycleOwner,
            { response ->
                response?.let {
                    // Data is read before the state is checked, but only a Success passes it on,
                    // and setProfileStatus ignores null.
                    var status: DBProfileStatus? = response.data

                    when (response) {
                        is Resource.Loading -> {
                        }
                        is Resource.Success -> {
                            setProfileStatus(status)
                        }
                        is Resource.Error -> {
                            var message = response.message
                            if (message != null) {
                                if (message.isNotEmpty())
                                    requireActivity().showErrorToast(message)
                            }
                        }
                    }
                }

            })

        profileViewModel.uploadProfilePhotoApiResponse.observe(
            viewLifecycleOwner,
            { response ->
                response?.let {
                    when (response) {
                        is Resource.Loading -> {
                            // The dialog stays up until a Success or Error for this request hides
                            // it.
                            requireActivity().showLoadingDialog("Uploading profile picture...")
                        }
                        is Resource.Success -> {
                            requireActivity().hideLoadingDialog()
                            // The locally decoded bitmap is displayed as soon as the upload
                            // succeeds, before updateProfile has saved the new file name.
                            profileImageBitmap?.let {
                                Glide.with(this)
                                    .load(it)
                                    .into(requireView().userThumbIV)
                            }
                            // Second step of a photo change: the databaseFileName returned by the
                            // upload is written to the profile, with progress reported through
                            // updateProfileApiData below.
                            profileViewModel.updateProfile(response.data!!.databaseFileName)
                        }
                        is Resource.Error -> {
                            requireActivity().hideLoadingDialog()
                            // A missing message is replaced with an empty string, so the toast
                            // text may be blank.
                            requireActivity().showErrorToast(response.message ?: "")
                        }
                    }
                }
            })

        profileViewModel.updateProfileApiData.observe(
            viewLifecycleOwner,
            { response ->
                response?.let {
                    when (response) {
                        is Resource.Loading -> {
                            requireActivity().showLoadingDialog("Updating profile...")
                        }
                        is Resource.Success -> {
                            requireActivity().hideLoadingDialog()
                            // Confirms the whole two-step change, since this follows the profile
                            // update that the upload triggered.
                            requireActivity().showToast("Profile picture uploaded")
                        }
                        is Resource.Error -> {
                            requireActivity().hideLoadingDialog()
                            requireActivity().showErrorToast(response.message ?: "")
                        }
                    }
                }
            })
    }


    /**
     * Colours each section label by its completion flag: a completed section gets fadeColor, an
     * incomplete one red. For example, resume=false and education=true make resumeTV red and
     * educationDetailTV faded. A null status leaves every colour as it was.
     */
    private fun setProfileStatus(dBProfileStatus: DBProfileStatus?) {
        dBProfileStatus?.let {
            val fadeColor: Int = ContextCompat.getColor(requireContext(), R.color.fadeTextColor)
            val redColor: Int = ContextCompat.getColor(requireContext(), R.color.red)
            if (it.personalDetails) {
                requireView().personalDetailTV.setTextColor(fadeColor)
            } else {
                requireView().personalDetailTV.setTextColor(redColor)
            }

            if (it.resume) {
                requireView().resumeTV.setTextColor(fadeColor)
            } else {
                requireView().resumeTV.setTextColor(redColor)
            }
            if (it.employment) {
                requireView().employmentDetalTV.setTextColor(fadeColor)
            } else {
                requireView().employmentDetalTV.setTextColor(redColor)
            }
            if (it.education) {
                requireView().educationDetailTV.setTextColor(fadeColor)
            } else {
                requireView().educationDetailTV.setTextColor(redColor)
            }
            if (it.preference) {
                requireView().jobPreferenceTV.setTextColor(fadeColor)
            } else {
                requireView().jobPreferenceTV.setTextColor(redColor)
            }
            if (it.language) {
                requireView().languageTV.setTextColor(fadeColor)
            } else {
                requireView().languageTV.setTextColor(redColor)
            }
            if (it.certificate) {
                requireView().certificationTV.setTextColor(fadeColor)
            } else {
                requireView().certificationTV.setTextColor(redColor)
            }
            if (it.reference) {
                requireView().referenceTV.setTextColor(fadeColor)
            } else {
                requireView().referenceTV.setTextColor(redColor)
            }
            if (it.jsDocs) {
                requireView().documentsTV.setTextColor(fadeColor)
            } else {
                requireView().documentsTV.setTextColor(redColor)
            }
            if (it.otherDetails) {
                requireView().otherDetailTV.setTextColor(fadeColor)
            } else {
                requireView().otherDetailTV.setTextColor(redColor)
            }
        }
    }

    /**
     * Builds a new Dialog on each call. findViewById finds the buttons only after setContentView,
     * which is why they are looked up after it. Each button dismisses the dialog after launching
     * its intent, and the pick returns to onActivityResult under CAMERA_REQUEST_CODE or
     * GALLERY_REQUEST_CODE.
     */
    private fun showMediaSelectionDialog() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.upload_picture_dialog)
        dialog.show()
        val cameraOptionBtn: Button = dialog.findViewById(R.id.takePhotoBtn)
        val galleryOptionBtn: Button = dialog.findViewById(R.id.selectFromGalleryBtn)
        cameraOptionBtn.setOnClickListener {
            openCamera()
            dialog.dismiss()
        }
        galleryOptionBtn.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                GALLERY_REQUEST_CODE
            )
            dialog.dismiss()
        }
    }

    /**
     * Inserting an empty MediaStore row first yields a content URI, which is handed to the camera
     * as EXTRA_OUTPUT. The camera then saves a full-size image there instead of returning a
     * thumbnail in the result intent.
     */
    private fun openCamera() {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "New Picture")
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
        // Kept in the field, and saved across recreation, because the code reads it back from here
        // rather than from the camera's result intent.
        imageUri =
            requireActivity().contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, CAMERA_REQUEST_CODE)
    }

    /**
     * Writes the bitmap into the shared MediaStore via insertImage, titled "Title" with no
     * description, and parses the URI string that call returns.
     */
    private fun getImageUri(inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path =
            MediaStore.Images.Media.insertImage(
                requireActivity().contentResolver,
                inImage,
                "Title",
                null
            )
        return Uri.parse(path)
    }

    private fun openFileChooser() {

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/msword",
                    "application/pdf"
                )
            )
        }
        startActivityForResult(intent, 111)
    }

    /**
     * Requests only the permissions still missing; with CAMERA granted and storage not, only
     * WRITE_EXTERNAL_STORAGE is asked for. Returns true only when nothing is missing; false means
     * the caller must wait for onRequestPermissionsResult. The fragment's requestPermissions
     * routes that callback to this fragment.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val listPermissionsNeeded = ArrayList<String>()
        for (perm in appPermissions) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    perm
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(perm)
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(
                listPermissionsNeeded.toTypedArray(),
                permissionRequestCode
            )
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for permissionRequestCode are handled. When every requested permission was
        // granted, deniedCount stays 0 and the photo dialog opens.
        if (requestCode == permissionRequestCode) {
            // Collects just the denied permissions. HashMap iteration order is unspecified, so
            // which denied permission is examined first is not fixed.
            val perms = HashMap<String, Int>()
            var deniedCount = 0
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    perms[permissions[i]] = grantResults[i]
                    deniedCount++
                }
            }
            if (deniedCount != 0) {
                for ((key, _) in perms) {
                    // True when the user has denied before without choosing "don't ask again".
                    // Retry then re-runs checkAndRequestPermissions, which brings the system
                    // prompt and this callback back.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            key
                        )
                    ) {
                        AlertDialog.Builder(requireActivity())
                            .setTitle("this is title")
                            .setMessage("Camera and Storage permission is require to upload you photo.")
                            .setCancelable(false)
                            .setNegativeButton(
                                "I am sure"
                            ) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                Toast.makeText(
                                    requireActivity(),
                                    "Permission not granted",
                                    Toast.LENGTH_LONG
                                ).show()
                            }.setPositiveButton(
                                "Retry"
                            ) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                checkAndRequestPermissions()
                            }
                            .show()
                    } else {
                        // Reached when the system will not prompt again for this permission, so
                        // Retry opens this app's details page in Settings. Nothing here reacts to
                        // the return from Settings; the user must tap again.
                        AlertDialog.Builder(requireActivity())
                            .setTitle("Go to settings")
                            .setMessage("You have denied some permissions. Allow camera and storage permission from settings")
                            .setCancelable(
                                false
                            )
                            .setNegativeButton(
                                "I am sure"
                            ) { dialog, _ ->
                                dialog.dismiss()
                                Toast.makeText(
                                    requireActivity(),
                                    "Permission not granted",
                                    Toast.LENGTH_LONG
                                ).show()
                            }.setPositiveButton(
                                "Retry"
                            ) { dialog, _ ->
                                dialog.dismiss()
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts(
                                        "package",
                                        requireActivity().packageName,
                                        null
                                    )
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }.show()
                        // Only one settings dialog is shown because the loop stops after it, while
                        // the rationale branch lets the loop continue to the next denied
                        // permission.
                        break
                    }
                }
            } else {
                showMediaSelectionDialog()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Child activities report through this block, whatever the requestCode: a resultCode equal
        // to RESULT_CODE with a true "STATUS" extra reloads user info, profile and status. Any
        // other result leaves the screen as it is.
        if (resultCode == RESULT_CODE) {

            var result: Boolean = false
            data?.extras?.getBoolean("STATUS")?.let {
                result = it
                if (result) {
                    getUserData()
                }
            }

        }

        // Gallery path: the picked file is checked against a 3072 KB limit and uploaded
        // uncompressed if it fits.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val imageUri: Uri? =
                if (data != null) data.data else null

            if (imageUri != null) {

                // Decoded now so the upload Success observer can show the picture without
                // downloading it.
                profileImageBitmap = MediaStore.Images.Media.getBitmap(
                    requireActivity().contentResolver,
                    imageUri
                )

                val applicationContext = AppController.instance.getApplicationContext();
                // getFileFromUri turns the content URI into the File the upload needs; a null File
                // ends the flow without a message.
                val fileFromUri = FileUtils.getFileFromUri(applicationContext, imageUri)
                fileFromUri?.let {
                    // Size in whole kilobytes by integer division: 3,145,728 bytes gives 3072 and
                    // passes, while 3,200,000 bytes gives 3125 and is rejected.
                    val fileSize: Int = (it.length() / 1024).toString().toInt()
                    Log.w(TAG, "File size: " + fileSize)
                    if (fileSize <= 3072) {
                        Log.e(TAG, "file Name:  " + it.name + " fileSize: " + fileSize)

                        uploadProfilePhoto(imageUri, fileFromUri)
                    } else {
                        Log.e(TAG, "file Name:  " + it.name + " fileSize: " + fileSize)
                        requireActivity().showErrorToast("Please upload file less than 3 MB")
                    }

                }
            }
        }
        // Camera path: reads the URI that openCamera stored or onCreate restored, then compresses
        // the picture before upload, with no size check.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                Log.d(TAG, "Got Image from Camera : image uri: $imageUri")
                // Copying the field into a local val lets Kotlin smart-cast it to non-null.
                val imageUri = imageUri
                if (imageUri != null) {
                    profileImageBitmap = MediaStore.Images.Media.getBitmap(
                        requireActivity().contentResolver,
                        imageUri
                    )

                    val applicationContext = AppController.instance.getApplicationContext();
                    val fileFromUri = FileUtils.getFileFromUri(applicationContext, imageUri)
                    fileFromUri?.let {
                        compressImageAndUpload(fileFromUri)
                    }
                }
            } catch (e: Exception) {
                // Any exception from decoding, file lookup or launching compression is logged and
                // swallowed; the photo simply stays unchanged.
                e.printStackTrace()
                Log.e(TAG, e.message ?: "")
            }
        }
    }

    private fun uploadProfilePhoto(imageUri: Uri, fileFromUri: File) {
        // The result flows back through uploadProfilePhotoApiResponse, observed in initObserver.
        profileViewModel.uploadProfilePhoto(imageUri, fileFromUri)
    }

    /**
     * Null input shows an error toast. Otherwise compression runs in lifecycleScope, so it is
     * cancelled if the fragment is destroyed before it finishes.
     */
    private fun compressImageAndUpload(actualImage: File?) {
        if (actualImage == null) {
            requireActivity().showErrorToast("Please choose an image!")
        } else {

            lifecycleScope.launch {
                // Default compression
                val compressedImageFile = Compressor.compress(requireContext(), actualImage)
                // The readable size is only logged and does not gate the upload.
                val fileSize =
                    String.format("Size : %s", FileUtils.getReadableFileSize(compressedImageFile.length().toInt()))
                Log.w(TAG, "Compressed file size: $fileSize")
                val imageUri = Uri.fromFile(compressedImageFile)
                uploadProfilePhoto(imageUri, compressedImageFile)
            }
        }
    }
}
