// Stand-in for Kodein-DI's AndroidX module (org.kodein.di:kodein-di-framework-android-x, not served here),
// written for this project: only the fragment delegate and androidXModule its code calls.
package org.kodein.di.android.x

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.KodeinPropertyDelegateProvider
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

/**
 * A fragment's Kodein: its parent fragment's or activity's if KodeinAware, else the application's. Lazy, so
 * it is looked up once the fragment is attached.
 */
fun kodein(): KodeinPropertyDelegateProvider<Fragment> = object : KodeinPropertyDelegateProvider<Fragment> {
    override fun provideDelegate(thisRef: Fragment, property: KProperty<*>) = lazy {
        val owner = thisRef.parentFragment as? KodeinAware ?: thisRef.activity as? KodeinAware
            ?: thisRef.requireContext().applicationContext as? KodeinAware
        owner?.kodein ?: throw IllegalStateException("No KodeinAware host for $thisRef")
    }
}

/** Binds the application itself, as Application and as Context. */
fun androidXModule(app: Application) = Kodein.Module("androidXModule") {
    bind<Application>() with instance(app)
    bind<Context>() with instance(app)
}
