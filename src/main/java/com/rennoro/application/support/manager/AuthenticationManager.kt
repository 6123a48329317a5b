/*
 * Persists a login response as a JSON string under the "auth" key in the default shared
 * preferences and reads it back through Gson. Email and password are stored under their own keys.
 * Every write goes through commit, so it finishes before the method returns. removeAuth clears the
 * auth, email and password keys together.
 */
package com.rennoro.application.support.manager

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.rennoro.application.support.data.api.responses.LoginApiResponse

class AuthenticationManager {
    val tag = "AuthenticationManager"

    // save the complete LoginApiResponse.
    fun saveAuthentication(context: Context, loginApiResponse: LoginApiResponse) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString("auth", Gson().toJson(loginApiResponse))
        editor.commit()
    }

    // clear the LoginApiResponse data.
    fun removeAuth(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.remove("auth")
        editor.remove("email")
        editor.remove("password")
        editor.commit()
    }

    // get the already saved LoginApiResponse.
    fun getAuthentication(context: Context): LoginApiResponse? {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key falls back to the empty string, which ends in the catch below rather than
        // an exception escaping.
        val authString = defaultSharedPreferences.getString("auth", "")
        var data: LoginApiResponse? = null
        try {
            // an empty stored value parses to null and is treated as a failure
            data = Gson().fromJson<LoginApiResponse>(authString, LoginApiResponse::class.java)!!

        } catch (e: Exception) {
            Log.w(tag, "exception on getting auth")
            e.printStackTrace()
        }
        // This is still null after any parse failure, so callers must handle the case where no
        // login is stored.
        return data
    }

    fun saveCredentials(context: Context, email: String, password: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString("email", email)
        editor.putString("password", password)
        editor.commit()
    }
}
