/*
 * Kodein type token for JobsViewModelFactory, keeping its generic type at runtime.
 */
package com.rennoro.application.ui.jobs.jobejeeJobs

import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory

import org.kodein.di.TypeReference

class JobEjeeJobsTypeRef1 : TypeReference<JobsViewModelFactory>()
