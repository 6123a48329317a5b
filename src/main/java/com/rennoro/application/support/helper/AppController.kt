package com.rennoro.application.support.helper

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.preference.PreferenceManager
import com.orm.SchemaGenerator
import com.orm.SugarApp
import com.orm.SugarContext
import com.orm.SugarDb
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

class AppController : SugarApp(), KodeinAware {

    companion object {
        /**
         * Set in onCreate. Any read before that throws UninitializedPropertyAccessException,
         * including from the Kodein bindings below.
         */
        lateinit var instance: AppController
    }

    /**
     * Lazy, so the bindings are built on first access, which must come after onCreate has set
     * instance.
     */
    override val kodein: org.kodein.di.LazyKodein = Kodein.lazy {
        //Creating Kodein.MainModule and adding a new provider for application scope
        //so it's visible in the whole application
        import(androidXModule(this@AppController))
        //bind singletons
        bind<APIService>() with singleton {
            APIService.getAPIService(instance.applicationContext)
        }
        bind<GPSTracker>() with singleton {
            GPSTracker.getInstance(instance)
        }
        bind<SimpleAudioRecorder>() with singleton {
            SimpleAudioRecorder.getInstance(instance)
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun forceLogout() {
        try {
            // Tables are emptied first, so records are gone even if clearing user data then fails.
            // Any exception is only printed.
            deleteAllDBRecords()

            // clearApplicationUserData exists from API 19 (KITKAT) on; it also kills the app.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
            } else {
                // Older devices cannot clear their own data through ActivityManager
                Runtime.getRuntime().exec("pm clear ${applicationContext.packageName}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteAllDBRecords() {
        // Sugar is shut down before dropping tables and re-initialised before createDatabase. That
        // order lets the schema be rebuilt from the registered models.
        SugarContext.terminate()
        SchemaGenerator(applicationContext).apply {
            deleteTables(SugarDb(applicationContext).getDB())
            SugarContext.init(applicationContext)
            createDatabase(SugarDb(applicationContext).getDB())
        }
    }

    open class ForegroundBackgroundListener : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun createSomething() {
            Log.e("ProcessLog", "Lifecycle.Event.ON_CREATE")
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun startSomething() {
            Log.e("ProcessLog", "Lifecycle.Event.ON_START")
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun stopSomething() {
            Log.e("ProcessLog", "Lifecycle.Event.ON_STOP")
            try {
                val editor: android.content.SharedPreferences.Editor =
                    PreferenceManager.getDefaultSharedPreferences(instance.applicationContext)
                        .edit()
                // Locale.ENGLISH keeps month and AM/PM names in English whatever the device
                // locale; hh is a 12-hour clock.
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
