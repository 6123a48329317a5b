package com.rennoro.application.support.singleton

import android.content.Context
import com.rennoro.application.support.data.api.responses.LoginApiResponse
import com.rennoro.application.support.manager.AuthenticationManager

class Authentication private constructor(context: Context) {
    var authentication: LoginApiResponse

    //pass the context to the constructor
    companion object : SingletonHolder<Authentication, Context>(::Authentication)

    //init block gets called when the singleton is instantiated
    init {
        authentication = AuthenticationManager().getAuthentication(context = context)!!
    }
}
