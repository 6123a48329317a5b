package com.rennoro.application.support.helper

import android.content.Context
import android.location.LocationManager

import com.rennoro.application.support.singleton.SingletonHolder

/**
 * Device location from the platform LocationManager; one per process, bound in AppController.
 */
class GPSTracker private constructor(context: Context) {
    val locationManager =
        context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    companion object : SingletonHolder<GPSTracker, Context>(::GPSTracker)
}
