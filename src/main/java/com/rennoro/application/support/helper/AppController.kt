/*
 * Sets up the application process: a lazily built Kodein container hands out the API client, GPS
 * tracker, audio recorder and one repository plus ViewModel factory per screen group, each as a
 * singleton. A static handle to the running application is set in onCreate, and the container's
 * bindings and the lifecycle listener read it, so it must be assigned before either is used.
 * forceLogout empties the Sugar ORM tables and then wipes the app's stored data. A process
 * lifecycle observer stores the time the app leaves the foreground in the default shared
 * preferences.
 */
package com.rennoro.application.support.helper

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.orm.SchemaGenerator
import com.orm.SugarApp
import com.orm.SugarContext
import com.orm.SugarDb
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.ui.auth.login.viewModel.AuthRepository
import com.rennoro.application.ui.auth.login.viewModel.AuthViewModelFactory
import com.rennoro.application.ui.certification.viewmodel.CertificationRepository
import com.rennoro.application.ui.certification.viewmodel.CertificationViewModelFactory
import com.rennoro.application.ui.companyProfile.viewModel.CompanyRepository
import com.rennoro.application.ui.companyProfile.viewModel.CompanyViewModelFactory
import com.rennoro.application.ui.contactUs.viewModel.ContactUsRepository
import com.rennoro.application.ui.contactUs.viewModel.ContactUsViewModelFactory
import com.rennoro.application.ui.dashboard.appliedJobs.viewModel.AppliedJobsRepository
import com.rennoro.application.ui.dashboard.appliedJobs.viewModel.AppliedJobsViewModelFactory
import com.rennoro.application.ui.dashboard.recommendedJobs.viewModel.RecommendedJobsRepository
import com.rennoro.application.ui.dashboard.recommendedJobs.viewModel.RecommendedJobsViewModelFactory
import com.rennoro.application.ui.dashboard.savedJobs.viewModel.SavedJobsRepository
import com.rennoro.application.ui.dashboard.savedJobs.viewModel.SavedJobsViewModelFactory
import com.rennoro.application.ui.document.viewModel.DocumentRepository
import com.rennoro.application.ui.document.viewModel.DocumentViewModelFactory
import com.rennoro.application.ui.educationDetail.viewModel.EducationRepository
import com.rennoro.application.ui.educationDetail.viewModel.EducationViewModelFactory
import com.rennoro.application.ui.employmentDetails.viewModel.EmploymentRepository
import com.rennoro.application.ui.employmentDetails.viewModel.EmploymentViewModelFactory
import com.rennoro.application.ui.home.viewModel.EventRepository
import com.rennoro.application.ui.home.viewModel.EventViewModelFactory
import com.rennoro.application.ui.jobPreference.viewModel.JobPreferenceRepository
import com.rennoro.application.ui.jobPreference.viewModel.JobPreferenceViewModelFactory
import com.rennoro.application.ui.jobs.viewModel.JobsRepository
import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory
import com.rennoro.application.ui.landing_page.viewmodel.CategoryRepository
import com.rennoro.application.ui.landing_page.viewmodel.CategoryViewModelFactory
import com.rennoro.application.ui.language.viewModel.LanguageRepository
import com.rennoro.application.ui.language.viewModel.LanguageViewModelFactory
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailRepository
import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModelFactory
import com.rennoro.application.ui.mySetting.changeMobile.viewModel.ChangeMobileRepository
import com.rennoro.application.ui.mySetting.changeMobile.viewModel.ChangeMobileViewModelFactory
import com.rennoro.application.ui.mySetting.changePassword.viewModel.ChangePasswordRepository
import com.rennoro.application.ui.mySetting.changePassword.viewModel.ChangePasswordViewModelFactory
import com.rennoro.application.ui.profile.viewmodel.ProfileRepository
import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory
import com.rennoro.application.ui.reference.viewModel.ReferenceRepository
import com.rennoro.application.ui.reference.viewModel.ReferenceViewModelFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * Extends SugarApp so Sugar ORM is set up with the application, and implements KodeinAware so
 * screens can pull their dependencies from the container below.
 */
open class AppController : SugarApp(), KodeinAware {

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException,
         * which is why every binding that needs a Context goes through this field inside a lazily
         * run block.
         */
        lateinit var instance: AppController
    }

    /**
     * Kodein.lazy builds the graph on first access rather than at construction, so the bindings
     * run only after onCreate has set instance; each singleton is created once on its first
     * request and then reused.
     */
    override val kodein: org.kodein.di.LazyKodein = Kodein.lazy {
        //Creating Kodein.MainModule and adding a new provider for application scope
        //so it's visible in the whole application
        import(androidXModule(this@AppController))
        //bind singletons
        bind<ApiFactory>() with singleton {
            // Uses the application context rather than an activity, so the shared client does not
            // hold on to any screen.
            ApiFactory.getAPIService(instance.applicationContext)
        }
        bind<GPSTracker>() with singleton {
            // The application itself is passed as the context for the tracker, which lives as long
            // as the process.
            GPSTracker.getInstance(instance)
        }
        bind<SimpleAudioRecorder>() with singleton {
            // Same pattern as the tracker: one recorder per process, built from the application.
            SimpleAudioRecorder.getInstance(instance)
        }
        //one repository and one ViewModel factory per screen group; the screens ask for the factories
        bind<AuthRepository>() with singleton { AuthRepository(instance()) }
        // Each instance() call resolves the constructor's parameter type from this same container,
        // so a factory receives the repository singleton bound on the line above it.
        bind<AuthViewModelFactory>() with singleton { AuthViewModelFactory(instance()) }
        bind<ProfileRepository>() with singleton { ProfileRepository(instance()) }
        bind<ProfileViewModelFactory>() with singleton { ProfileViewModelFactory(instance()) }
        bind<ChangeEmailRepository>() with singleton { ChangeEmailRepository(instance()) }
        bind<ChangeEmailViewModelFactory>() with singleton { ChangeEmailViewModelFactory(instance()) }
        bind<ChangeMobileRepository>() with singleton { ChangeMobileRepository(instance()) }
        bind<ChangeMobileViewModelFactory>() with singleton { ChangeMobileViewModelFactory(instance()) }
        bind<ChangePasswordRepository>() with singleton { ChangePasswordRepository(instance()) }
        bind<ChangePasswordViewModelFactory>() with singleton { ChangePasswordViewModelFactory(instance()) }
        bind<CategoryRepository>() with singleton { CategoryRepository(instance()) }
        bind<CategoryViewModelFactory>() with singleton { CategoryViewModelFactory(instance()) }
        bind<JobsRepository>() with singleton { JobsRepository(instance()) }
        bind<JobsViewModelFactory>() with singleton { JobsViewModelFactory(instance()) }
        bind<EventRepository>() with singleton { EventRepository(instance()) }
        bind<EventViewModelFactory>() with singleton { EventViewModelFactory(instance()) }
        bind<CompanyRepository>() with singleton { CompanyRepository(instance()) }
        bind<CompanyViewModelFactory>() with singleton { CompanyViewModelFactory(instance()) }
        bind<ContactUsRepository>() with singleton { ContactUsRepository(instance()) }
        bind<ContactUsViewModelFactory>() with singleton { ContactUsViewModelFactory(instance()) }
        bind<CertificationRepository>() with singleton { CertificationRepository(instance()) }
        bind<CertificationViewModelFactory>() with singleton { CertificationViewModelFactory(instance()) }
        bind<DocumentRepository>() with singleton { DocumentRepository(instance()) }
        bind<DocumentViewModelFactory>() with singleton { DocumentViewModelFactory(instance()) }
        bind<EducationRepository>() with singleton { EducationRepository(instance()) }
        bind<EducationViewModelFactory>() with singleton { EducationViewModelFactory(instance()) }
        bind<EmploymentRepository>() with singleton { EmploymentRepository(instance()) }
        bind<EmploymentViewModelFactory>() with singleton { EmploymentViewModelFactory(instance()) }
        bind<JobPreferenceRepository>() with singleton { JobPreferenceRepository(instance()) }
        bind<JobPreferenceViewModelFactory>() with singleton { JobPreferenceViewModelFactory(instance()) }
        bind<LanguageRepository>() with singleton { LanguageRepository(instance()) }
        bind<LanguageViewModelFactory>() with singleton { LanguageViewModelFactory(instance()) }
        bind<ReferenceRepository>() with singleton { ReferenceRepository(instance()) }
        bind<ReferenceViewModelFactory>() with singleton { ReferenceViewModelFactory(instance()) }
        bind<RecommendedJobsRepository>() with singleton { RecommendedJobsRepository(instance()) }
        bind<RecommendedJobsViewModelFactory>() with singleton { RecommendedJobsViewModelFactory(instance()) }
        bind<SavedJobsRepository>() with singleton { SavedJobsRepository(instance()) }
        bind<SavedJobsViewModelFactory>() with singleton { SavedJobsViewModelFactory(instance()) }
        bind<AppliedJobsRepository>() with singleton { AppliedJobsRepository(instance()) }
        bind<AppliedJobsViewModelFactory>() with singleton { AppliedJobsViewModelFactory(instance()) }
    }

    /**
     * super.onCreate() runs first so SugarApp can initialise its database context before anything
     * else touches it.
     */
    override fun onCreate() {
        super.onCreate()
        // Must stay before the observer is registered, because the listener's ON_STOP handler
        // reads instance.applicationContext.
        instance = this
        // ProcessLifecycleOwner reports app-wide foreground and background changes rather than
        // per-activity ones.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())
    }

    /**
     * Drops and recreates the database tables, then asks the system to erase all of the app's
     * stored data; any exception along the way is caught here.
     */
    fun forceLogout() {
        try {
            deleteAllDBRecords()

            // KITKAT is API 19, where ActivityManager.clearApplicationUserData first exists; on
            // those devices the system removes the app's data and ends its process.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
            } else {
                // Older devices cannot clear their own data through ActivityManager
                Runtime.getRuntime().exec("pm clear ${applicationContext.packageName}")
            }
        } catch (e: Exception) {
            // Failures are only printed; the caller is not told whether the data was cleared.
            e.printStackTrace()
        }
    }

    /**
     * Leaves an empty database with the same schema: the Sugar context is shut down, all tables
     * dropped, the context restarted, and the tables created again.
     */
    fun deleteAllDBRecords() {
        // Closes the current Sugar context so the tables can be dropped while it is not in use.
        SugarContext.terminate()
        SchemaGenerator(applicationContext).apply {
            // A fresh SugarDb helper supplies the writable database for dropping the tables.
            deleteTables(SugarDb(applicationContext).getDB())
            // Re-initialising before createDatabase means the rebuilt tables are created under a
            // live Sugar context again.
            SugarContext.init(applicationContext)
            createDatabase(SugarDb(applicationContext).getDB())
        }
    }

    /**
     * Registered in onCreate; ProcessLifecycleOwner sends ON_CREATE once per process, ON_START
     * when the first activity starts, and ON_STOP shortly after the last activity stops.
     */
    open class ForegroundBackgroundListener : LifecycleObserver {

        /**
         * Handlers are found by their annotation, so the method names carry no meaning.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun createSomething() {
            // Logged at error level only so the event stands out in the log; nothing else happens
            // here.
            Log.e("ProcessLog", "Lifecycle.Event.ON_CREATE")
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun startSomething() {
            Log.e("ProcessLog", "Lifecycle.Event.ON_START")
        }
        /**
         * Runs each time the whole app moves to the background, not when a single screen closes.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun stopSomething() {
            Log.e("ProcessLog", "Lifecycle.Event.ON_STOP")
            // Any failure while writing the preference is caught and printed so a lifecycle
            // callback never throws.
            try {
                // Goes through the companion's instance, so this listener depends on
                // AppController.onCreate having run first.
                val editor: android.content.SharedPreferences.Editor =
                    PreferenceManager.getDefaultSharedPreferences(instance.applicationContext)
                        .edit()
                // Stores the current time as text under "exitTime": abbreviated month, two-digit
                // day, four-digit year, then 12-hour time with an AM/PM marker; Locale.ENGLISH
                // keeps month names and the marker the same whatever the device language.
                editor.putString(
                    "exitTime", SimpleDateFormat("MMM dd, yyyy, hh:mm:ss aa", Locale.ENGLISH)
                        .format(Calendar.getInstance().time)
                )
                editor.apply()
                editor.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
