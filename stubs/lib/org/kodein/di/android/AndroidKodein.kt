// Stand-in for Kodein-DI's Android module (org.kodein.di:kodein-di-framework-android-*, not served here),
// written for this project: only the activity delegates its screens call, on the real Kodein-DI 6 core.
package org.kodein.di.android

import android.content.Context
import kotlin.reflect.KProperty
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/** What `by kodein()` / `by closestKodein()` provide: a Kodein looked up on first use, not at construction. */
interface KodeinPropertyDelegateProvider<in T> {
    operator fun provideDelegate(thisRef: T, property: KProperty<*>): Lazy<Kodein>
}

/**
 * The Kodein of the application a Context belongs to (its Application must be KodeinAware). Lazy, since an
 * activity has no application context until it is attached.
 */
fun closestKodein(): KodeinPropertyDelegateProvider<Context> = object : KodeinPropertyDelegateProvider<Context> {
    override fun provideDelegate(thisRef: Context, property: KProperty<*>) = lazy {
        (thisRef.applicationContext as? KodeinAware)?.kodein
            ?: throw IllegalStateException("${thisRef.applicationContext} is not KodeinAware")
    }
}

/** Same as [closestKodein]. */
fun kodein(): KodeinPropertyDelegateProvider<Context> = closestKodein()
