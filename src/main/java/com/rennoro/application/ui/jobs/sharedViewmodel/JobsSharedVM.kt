/*
 * Shares job data between screens through LiveData; sendData assigns job.value, which has to
 * happen on the main thread.
 */
package com.rennoro.application.ui.jobs.sharedViewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class JobsSharedVM : ViewModel() {

    var totalJobs: MutableLiveData<String> = MutableLiveData()
    var message: MutableLiveData<String> = MutableLiveData()
    var job: MutableLiveData<JobsPojo> = MutableLiveData()

    fun sendData(jobPojo: JobsPojo) {
        job.value = jobPojo
    }
}
