/*
 * Loads reference lists from CategoryRepository and publishes each one through its own
 * MutableLiveData wrapped in a Resource. The lists are industries, functional areas, designations,
 * languages, countries, provinces and cities. Each loader launches a coroutine in viewModelScope,
 * sets Loading, then sets whatever Resource the repository returns, or sets Error if an exception
 * is thrown. Loaders are independent and can be called in any order. Calling one loader twice
 * starts two coroutines that write the same LiveData, so the last one to finish sets the final
 * value.
 */
package com.rennoro.application.ui.landing_page.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.Country
import com.rennoro.application.support.data.api.responses.DesignationApiResponse
import com.rennoro.application.support.data.api.responses.FunctionalAreaApiResponse
import com.rennoro.application.support.data.api.responses.IndustriesApiResponse
import com.rennoro.application.support.data.api.responses.LanguageListApiResponse
import com.rennoro.application.support.data.api.responses.Locations
import com.rennoro.application.support.data.api.responses.Resource

import kotlinx.coroutines.launch

class CategoryViewModel (
    private val repository: CategoryRepository
) : ViewModel() {

    @JvmField val industriesDataResponse = MutableLiveData<Resource<IndustriesApiResponse>>()
    fun getIndustriesDataResponse(): MutableLiveData<Resource<IndustriesApiResponse>> = industriesDataResponse
    /**
     * For example, if getIndustry throws an exception whose message is null, observers see Loading
     * followed by Error("").
     */
    fun getIndustries() {
        // viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
        // cleared. This is why assigning value directly, rather than posting it, is valid here.
        viewModelScope.launch {
            try {
                // Loading is set before the repository call so observers can show progress while
                // it is pending.
                industriesDataResponse.value=(Resource.Loading())
                industriesDataResponse.value=repository.getIndustry()
            }catch (ex:Exception){
                ex.printStackTrace()
                // The Elvis fallback guarantees Error always receives a non-null message.
                industriesDataResponse.value=(Resource.Error(ex.message ?: ""))
            }

        }
    }

    @JvmField val functionalAreasDataResponse = MutableLiveData<Resource<FunctionalAreaApiResponse>>()
    fun getFunctionalAreasDataResponse(): MutableLiveData<Resource<FunctionalAreaApiResponse>> = functionalAreasDataResponse
    /**
     * Follows the same Loading, then result or Error, sequence as getIndustries.
     */
    fun getFunctionalAreas() {
        viewModelScope.launch {
            try {
                functionalAreasDataResponse.value=(Resource.Loading())
                functionalAreasDataResponse.value=repository.getFunctionalAreas()
            }catch (ex:Exception){
                ex.printStackTrace()
                functionalAreasDataResponse.value=(Resource.Error(ex.message ?: ""))
            }
        }
    }

    private val designationApiResponse = MutableLiveData<Resource<DesignationApiResponse>>()
    fun getDesignationApiResponse(): MutableLiveData<Resource<DesignationApiResponse>> = designationApiResponse
    // Designation results are published through designationApiResponse
    fun getDesignations() {
        viewModelScope.launch {
            try {
                // The Resource types match because designationApiResponse is declared as
                // Resource<DesignationApiResponse>.
                designationApiResponse.value=(Resource.Loading())
                designationApiResponse.value=repository.getDesignation()
            }catch (ex:Exception){
                ex.printStackTrace()
                designationApiResponse.value=(Resource.Error(ex.message ?: ""))
            }
        }
    }

    @JvmField val languageListApiResponse = MutableLiveData<Resource<LanguageListApiResponse>>()
    fun getLanguageListApiResponse(): MutableLiveData<Resource<LanguageListApiResponse>> = languageListApiResponse
    /**
     * Writes only languageListApiResponse. Other loaders do not touch it.
     */
    fun getLanguageList() {
        viewModelScope.launch {
            try {
                languageListApiResponse.value=(Resource.Loading())
                languageListApiResponse.value=repository.getLanguageList()
            }catch (ex:Exception){
                ex.printStackTrace()
                languageListApiResponse.value=(Resource.Error(ex.message ?: ""))
            }
        }
    }

    @JvmField val locationCountryApiResponse = MutableLiveData<Resource<List<Country>>>()
    fun getLocationCountryApiResponse(): MutableLiveData<Resource<List<Country>>> = locationCountryApiResponse
    /**
     * Countries arrive as a plain List<Country> inside the Resource, not a wrapping response type.
     */
    fun getLocationCountry() {
        viewModelScope.launch {
            try {
                locationCountryApiResponse.value=(Resource.Loading())
                locationCountryApiResponse.value=repository.getLocationCountry()
            }catch (ex:Exception){
                ex.printStackTrace()
                locationCountryApiResponse.value=(Resource.Error(ex.message ?: ""))
            }
        }
    }

    @JvmField val locationProvinceApiResponse = MutableLiveData<Resource<List<Locations>>>()
    fun getLocationProvinceApiResponse(): MutableLiveData<Resource<List<Locations>>> = locationProvinceApiResponse
    /**
     * parentId is passed to the repository unchanged. Since every province request shares one
     * LiveData, loading a second parent replaces the first parent's list for all observers.
     */
    fun getLocationProvince(parentId:String) {
        viewModelScope.launch {
            try {
                locationProvinceApiResponse.value=(Resource.Loading())
                locationProvinceApiResponse.value=repository.getLocationProvince(parentId)
            }catch (ex:Exception){
                ex.printStackTrace()
                locationProvinceApiResponse.value=(Resource.Error(ex.message ?: ""))
            }
        }
    }

    @JvmField val locationCityApiResponse = MutableLiveData<Resource<List<Locations>>>()
    fun getLocationCityApiResponse(): MutableLiveData<Resource<List<Locations>>> = locationCityApiResponse
    /**
     * Takes no parent argument, unlike getLocationProvince, so the city list does not depend on
     * any selected province.
     */
    fun getLocationCity() {
        viewModelScope.launch {
            try {
                locationCityApiResponse.value=(Resource.Loading())
                locationCityApiResponse.value=repository.getLocationCity()
            }catch (ex:Exception){
                ex.printStackTrace()
                locationCityApiResponse.value=(Resource.Error(ex.message ?: ""))
            }
        }
    }

    /**
     * Like designationApiResponse, this is private and reachable only through the getter below.
     */
    private val deleteLanguageApiResponse = MutableLiveData<Resource<DesignationApiResponse>>()
    fun getDeleteLanguageApiResponse(): MutableLiveData<Resource<DesignationApiResponse>> = deleteLanguageApiResponse

}
