package com.rennoro.application.support.common.manager.permissionManager

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

/**
 * Runtime-permission helper. It remembers in the default preferences whether a permission was
 * asked before, so that a refusal with "never ask again" can be told from a first request.
 */
class PermissionManager(context: Context) {
    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Routes the permission's current state to exactly one listener method.
     */
    fun checkPermission(activity: Activity, permission: String, listener: PermissionAskListener) {
        when {
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ->
                listener.onPermissionGranted()
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                listener.onPermissionPreviouslyDenied()
            isFirstTimeAsking(permission) -> {
                sharedPreferences.edit().putBoolean(askedKey(permission), true).apply()
                listener.onNeedPermission()
            }
            else -> listener.onPermissionPreviouslyDeniedWithNeverAskAgain()
        }
    }

    private fun isFirstTimeAsking(permission: String): Boolean {
        return !sharedPreferences.getBoolean(askedKey(permission), false)
    }

    private fun askedKey(permission: String) = "permissionAsked_$permission"

    interface PermissionAskListener {
        /** Not granted and never asked: the caller should request it. */
        fun onNeedPermission()

        /** Refused before, but the system may still prompt: explain and offer a retry. */
        fun onPermissionPreviouslyDenied()

        /** Refused with "never ask again": only the app's settings page can grant it. */
        fun onPermissionPreviouslyDeniedWithNeverAskAgain()

        fun onPermissionGranted()
    }
}
