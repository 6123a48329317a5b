package com.rennoro.application.support.manager

import com.rennoro.application.support.helper.AppController

object AccessTokenManager {
    // Property form of getAccessToken(); the JVM name avoids clashing with the function.
    @get:JvmName("accessTokenProperty")
    val accessToken: String get() = getAccessToken()

    fun getAccessToken(): String {
        return AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType +
                " " +
                AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken
    }
}
