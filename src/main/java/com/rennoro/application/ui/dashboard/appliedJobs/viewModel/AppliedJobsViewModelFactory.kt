package com.rennoro.application.ui.dashboard.appliedJobs.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [AppliedJobsViewModel] with its [AppliedJobsRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class AppliedJobsViewModelFactory(private val repository: AppliedJobsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AppliedJobsViewModel::class.java)) return AppliedJobsViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
