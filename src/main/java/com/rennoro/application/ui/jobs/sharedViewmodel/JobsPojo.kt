/*
 * Holds a total-jobs count and a job type, both as text.
 */
package com.rennoro.application.ui.jobs.sharedViewmodel

data class JobsPojo(
    var totalJobs: String,
    var jobType: String
)
