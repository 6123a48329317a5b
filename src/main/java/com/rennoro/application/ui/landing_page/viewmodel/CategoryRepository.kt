/*
 * Wraps the ApiFactory calls that fetch lookup lists (industries, functional areas, designations,
 * countries, provinces, cities, languages) and turns each raw response into a Resource through
 * handleResponse. Every method is a suspend function that runs its call inside
 * withContext(Dispatchers.Default), so callers can use it from any coroutine. The methods share no
 * state beyond the injected apiFactory, and they can be called in any order.
 */
package com.rennoro.application.ui.landing_page.viewmodel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.Country
import com.rennoro.application.support.data.api.responses.DesignationApiResponse
import com.rennoro.application.support.data.api.responses.FunctionalAreaApiResponse
import com.rennoro.application.support.data.api.responses.IndustriesApiResponse
import com.rennoro.application.support.data.api.responses.LanguageListApiResponse
import com.rennoro.application.support.data.api.responses.Locations
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoryRepository(private val apiFactory: ApiFactory) {
    suspend fun getIndustry(): Resource<IndustriesApiResponse> = withContext(Dispatchers.Default) {
        val response = apiFactory.getIndustries()
        response.handleResponse()
    }

    suspend fun getFunctionalAreas(): Resource<FunctionalAreaApiResponse> = withContext(Dispatchers.Default) {
        val response = apiFactory.getFunctionalAreas()
        response.handleResponse()
    }

    suspend fun getDesignation(): Resource<DesignationApiResponse> = withContext(Dispatchers.Default) {
        val response = apiFactory.getDesignations()
        response.handleResponse()
    }

    /**
     * Countries come from the separate getLocationCountry call, filtered by the type key set to
     * CTRY.
     */
    suspend fun getLocationCountry(): Resource<List<Country>> = withContext(Dispatchers.Default){
        val param = HashMap<String, String>()
        param["type"] = "CTRY"
        val response = apiFactory.getLocationCountry(param)
        response.handleResponse()
    }

    /**
     * Provinces are selected only by the parentId key, with no type key, and the given parentId is
     * sent as passed.
     */
    suspend fun getLocationProvince(parentId: String): Resource<List<Locations>> = withContext(Dispatchers.Default){
        val param = HashMap<String, String>()
        param["parentId"] = parentId
        val response = apiFactory.getLocation(param)
        response.handleResponse()
    }

    /**
     * Cities use the same getLocation call as provinces but filter by type CITY and send no
     * parentId.
     */
    suspend fun getLocationCity(): Resource<List<Locations>> = withContext(Dispatchers.Default){
        val param = HashMap<String, String>()
        param["type"] = "CITY"
        val response = apiFactory.getLocation(param)
        response.handleResponse()
    }

    suspend fun getLanguageList(): Resource<LanguageListApiResponse> = withContext(Dispatchers.Default){
        val response = apiFactory.getLanguageList()
        response.handleResponse()
    }
}
