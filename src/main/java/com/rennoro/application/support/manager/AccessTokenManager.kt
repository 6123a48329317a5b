package com.rennoro.application.support.manager

import com.rennoro.application.support.helper.AppController

object AccessTokenManager {
    fun getAccessToken(): String {
        return AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType +
                " " +
                AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken
    }
}
