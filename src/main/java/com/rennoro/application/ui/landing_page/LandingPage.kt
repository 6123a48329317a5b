/*
 * Hosts the main screen. Bottom navigation swaps fragments into fragmentContainer, a banner asks
 * the user to verify their phone based on the profile data, and a background thread scrapes the
 * store listing page to decide whether to show the update panel. onCreate creates the
 * ProfileViewModel before initObserver and checkIfPhoneVerified, because both use it. State
 * outside this class also steers it: the navigateToProfile preference, read once in onResume, and
 * Home.shouldExit, which together with doubleBackToExitPressedOnce decides how the back button
 * behaves.
 */
package com.rennoro.application.ui.landing_page

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rennoro.application.R
import com.rennoro.application.support.common.baseClass.BaseActivity
import com.rennoro.application.support.customViews.showErrorToast
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.database.entity.DBUserInfo
import com.rennoro.application.ui.dashboard.Dashboard
import com.rennoro.application.ui.home.Home
import com.rennoro.application.ui.more.More
import com.rennoro.application.ui.profile.MyProfile
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModel
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory

import org.jsoup.Jsoup
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class LandingPage : BaseActivity(), KodeinAware,
    BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    val TAG = "LandingPage"

    override val kodein by kodein()
    /**
     * Kodein resolves this lazily, on first access in onCreate.
     */
    private val profileViewModelFactory: ProfileViewModelFactory by instance()
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Set by the first back press and cleared again by a runnable posted 2000 ms later.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing_page)

        profileViewModel =
            ViewModelProvider(this, profileViewModelFactory).get(ProfileViewModel::class.java)

        // Home is placed directly, so the first screen does not depend on a navigation callback.
        replaceFragment(Home())

        // The check runs on its own thread, and its result arrives later through a Handler.
        checkForUpdate()

        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener(
            this@LandingPage
        )

        // With a reselect listener set, tapping the current tab calls this empty lambda instead of
        // onNavigationItemSelected, so the fragment is not rebuilt.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemReselectedListener {}

        initListener()
        initObserver()
        checkIfPhoneVerified()
    }

    private fun initListener() {
        listOf(
            findViewById<TextView>(R.id.updateTV),
            findViewById<TextView>(R.id.updateCancelTV),
            findViewById<CardView>(R.id.verifyPhoneView)
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    private fun initObserver() {
        // Only Success changes the banner: mobileVerified "N" (any case) shows it and any other
        // value hides it. Error and Loading leave it as it is, and null data on Success throws at
        // the !!.
        profileViewModel.userInfoApiData.observe(this) {
            val data = it.data
            when (it) {
                is Resource.Success -> {
                    if (data!!.mobileVerified.equals("N", true)) {
                        findViewById<CardView>(R.id.verifyPhoneView).visibility = View.VISIBLE
                    } else {
                        findViewById<CardView>(R.id.verifyPhoneView).visibility = View.GONE
                    }
                }
                is Resource.Error -> {
                }
                is Resource.Loading -> {}
            }
        }

    }

    override fun onResume() {
        super.onResume()
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // The flag is cleared before the click, so it is used only once; performClick on the
        // profile item goes through onNavigationItemSelected and loads MyProfile.
        if (pref.getBoolean("navigateToProfile", false)) {
            val edit = pref.edit()
            edit.putBoolean("navigateToProfile", false)
            edit.apply()
            edit.commit()
            findViewById<BottomNavigationView>(R.id.bottomNavigationView).findViewById<View>(R.id.navigation_profile)
                .performClick()
        }
    }

    fun checkIfPhoneVerified() {
        // With no stored user nothing is fetched, and the banner keeps its current visibility.
        if (profileViewModel.ifUserExists()) profileViewModel.getUserInfoFromDB()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The banner is hidden on every tab change, and only the Home branch asks again, so only
        // the observer can bring it back.
        hideVerifyPhoneBtn()
        return when (item.itemId) {
            R.id.navigation_home -> {
                checkIfPhoneVerified()
                replaceFragment(Home())
                // These returns leave the function directly; the else branch returns false, which
                // tells the view not to select the item.
                return true
            }
            R.id.navigation_dashboard -> {
                replaceFragment(Dashboard())
                return true
            }
            R.id.navigation_more -> {
                replaceFragment(More())
                return true
            }
            R.id.navigation_profile -> {
                replaceFragment(MyProfile())
                return true
            }
            else -> false
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // No back stack entry is added, so pressing back never returns to the previous tab.
            replace(R.id.fragmentContainer, fragment)
            commit()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.updateTV -> {
                findViewById<LinearLayout>(R.id.forceUpdateView).visibility = View.GONE
                val appPackageName =
                    packageName
                // The market: URI is tried first; if no app handles it, ActivityNotFoundException
                // leads to the web store URL for the same package.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            }

            R.id.updateCancelTV -> {
                // Cancelling the update panel closes the activity rather than only hiding the
                // panel.
                finish()
            }

            R.id.verifyPhoneView -> {
                hideVerifyPhoneBtn()
                // Simulating a tab click sends the user to Dashboard through the same path as a
                // real tap.
                findViewById<BottomNavigationView>(R.id.bottomNavigationView).findViewById<View>(R.id.navigation_dashboard)
                    .performClick()
            }
        }
    }

    private fun hideVerifyPhoneBtn() {
        findViewById<CardView>(R.id.verifyPhoneView).visibility = View.GONE
    }

    private fun checkForUpdate() {
        var version: String? = null

        // THIS HANDLER IS USED TO COMPARE CURRENT VERSION NAME AND PLAYSTORE VERSION NAME.
        val mHandler: Handler = object : Handler() {
            // Handler() binds to the Looper of the thread that creates it, here the main thread
            // from onCreate, so this code may touch views.
            override fun handleMessage(msg: Message) {
                val bundle = msg.data
                val result = bundle.getString("status")
                Log.i(TAG, "status ;  $result")
                // Status "0" means the scrape succeeded; status "1" from the failure path is only
                // logged.
                if (result.equals("0", ignoreCase = true)) {
                    version = bundle.getString("data")
                    val pInfo =
                        packageManager.getPackageInfo(
                            packageName,
                            0
                        )
                    val versionName = pInfo.versionName
                    Log.i(TAG, "play store version: $version deviceVersion: $versionName")
                    // Versions that are not plain numbers (e.g. "1.0.2") cannot be compared this way
                    val store = version?.toDoubleOrNull()
                    val device = versionName?.toDoubleOrNull()
                    // For example, a store value "2.1" and a device value "2.0" give 2.1 > 2.0, so
                    // the panel appears; equal or lower values leave it hidden.
                    if (store != null && device != null && store > device) {
                        findViewById<LinearLayout>(R.id.forceUpdateView).visibility =
                            View.VISIBLE
                    }
                }
            }
        }

        // A THREAD IS CREATED HERE TO READ DATA FROM PLAY STORE AND PASS VALUE TO HANDLER.
        object : Thread() {
            override fun run() {
                try {
                    // The page is requested with the hl=it language parameter, a 30000 ms timeout
                    // and a fixed desktop user agent.
                    val doc =
                        Jsoup.connect("https://play.google.com/store/apps/details?id=$packageName&hl=it")
                            .timeout(30000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com")
                            .get()
                    // This takes the eighth element matching the selector; if there are fewer, get
                    // throws and the catch reports status "1" instead.
                    val value = doc.select(".hAyfc .htlgb").get(7).ownText()
                    val msg: Message = mHandler.obtainMessage()
                    val bd = Bundle()
                    bd.putString("status", "0")
                    bd.putString("data", value)
                    msg.data = bd
                    mHandler.sendMessage(msg)
                } catch (e: Exception) {
                    try {
                        // Failure is also reported through the Handler, so the panel is never
                        // touched from this thread; an exception while sending is only printed.
                        val msg: Message = mHandler.obtainMessage()
                        val bd = Bundle()
                        bd.putString("status", "1")
                        msg.data = bd
                        mHandler.sendMessage(msg)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }.start()
    }

    override fun onBackPressed() {
        // Double-back to exit applies only when Home.shouldExit is set; otherwise Home gets the
        // press first (it closes its search result), and back behaves normally when it does not.
        if (Home.shouldExit) {
            // A second press within the 2000 ms window falls through to the default back behaviour
            // and leaves the screen.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            doubleBackToExitPressedOnce = true
            showErrorToast(this, "Please click BACK again to exit")
            // For example, a press at 0 s shows the toast, a press at 1.5 s exits, and a press at
            // 2.5 s would only show the toast again.
            Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
        } else if ((supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? Home)?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
