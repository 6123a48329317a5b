/*
 * Wraps ApiFactory's OTP and mobile-number endpoints for the change-mobile flow, converting each
 * reply into a Resource through handleResponse. Each request carries the token that
 * AccessTokenManager holds at the moment of the call, not one captured earlier. Every method runs
 * inside withContext(Dispatchers.Default), so a caller on the main thread suspends instead of
 * blocking.
 */
package com.rennoro.application.ui.mySetting.changeMobile.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.ChangeMobileApiResponse
import com.rennoro.application.support.data.api.responses.OtpRequestApiResponse
import com.rennoro.application.support.data.api.responses.OtpVerificationApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeMobileRepository(private val apiFactory: ApiFactory) {

    suspend fun requestOpt(mobileNumber : String): Resource<OtpRequestApiResponse> = withContext(Dispatchers.Default){
        handleResponse(apiFactory.requestOtp(AccessTokenManager.accessToken,mobileNumber))
    }
    suspend fun verifyOtpCode(otp : String): Resource<OtpVerificationApiResponse> = withContext(Dispatchers.Default){
        handleResponse(apiFactory.verifyOtpVerification(AccessTokenManager.accessToken,otp))
    }
    /**
     * Sends the OTP together with the number, unlike verifyOtpCode, which sends only the code.
     */
    suspend fun verifyMobileNumber(otp : String,mobileNumber: String): Resource<OtpVerificationApiResponse> = withContext(Dispatchers.Default){
        handleResponse(apiFactory.verifyMobileNumber(AccessTokenManager.accessToken,otp,mobileNumber))
    }
    /**
     * Unlike verifyMobileNumber, no OTP goes with this request, only the token and the number.
     */
    suspend fun changeMobileNumber(mobileNumber : String): Resource<ChangeMobileApiResponse> =
        withContext(Dispatchers.Default) {
            handleResponse(apiFactory.changeMobileNumber(AccessTokenManager.accessToken,mobileNumber))
        }
}
