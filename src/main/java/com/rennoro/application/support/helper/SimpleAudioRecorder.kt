package com.rennoro.application.support.helper

import android.content.Context
import java.io.File

import com.rennoro.application.support.singleton.SingletonHolder

/**
 * Audio recordings of the app, kept in its cache; one per process, bound in AppController.
 */
class SimpleAudioRecorder private constructor(context: Context) {
    val cacheDir: File = context.applicationContext.cacheDir

    companion object : SingletonHolder<SimpleAudioRecorder, Context>(::SimpleAudioRecorder)
}
