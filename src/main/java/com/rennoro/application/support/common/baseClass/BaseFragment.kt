package com.rennoro.application.support.common.baseClass

import androidx.fragment.app.Fragment

/**
 * Common superclass of the app's fragments.
 */
open class BaseFragment : Fragment() {

    /**
     * Back-press hook for the hosting activity. Returns true when the fragment consumed the press
     * (for example by closing one of its own panels); the default consumes nothing.
     */
    open fun onBackPressed(): Boolean {
        return false
    }
}
