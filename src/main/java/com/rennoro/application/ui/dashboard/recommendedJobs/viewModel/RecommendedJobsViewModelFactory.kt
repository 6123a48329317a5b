package com.rennoro.application.ui.dashboard.recommendedJobs.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [RecommendedJobsViewModel] with its [RecommendedJobsRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class RecommendedJobsViewModelFactory(private val repository: RecommendedJobsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RecommendedJobsViewModel::class.java)) return RecommendedJobsViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
