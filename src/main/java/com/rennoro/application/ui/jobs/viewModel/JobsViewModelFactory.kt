package com.rennoro.application.ui.jobs.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [JobsViewModel] with its [JobsRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class JobsViewModelFactory(private val repository: JobsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(JobsViewModel::class.java)) return JobsViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
