/*
 * Kodein type token for JobsViewModelFactory, keeping its generic type at runtime.
 */
package com.rennoro.application.ui.jobs.jobDetail

import com.rennoro.application.ui.jobs.viewModel.JobsViewModelFactory

import org.kodein.di.TypeReference

class JobsDetailTypeRef1 : TypeReference<JobsViewModelFactory>()
