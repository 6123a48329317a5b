package com.rennoro.application.ui.dashboard.savedJobs.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [SavedJobsViewModel] with its [SavedJobsRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class SavedJobsViewModelFactory(private val repository: SavedJobsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SavedJobsViewModel::class.java)) return SavedJobsViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
