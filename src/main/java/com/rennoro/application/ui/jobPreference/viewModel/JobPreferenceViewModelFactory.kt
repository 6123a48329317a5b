package com.rennoro.application.ui.jobPreference.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [JobPreferenceViewModel] with its [JobPreferenceRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class JobPreferenceViewModelFactory(private val repository: JobPreferenceRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(JobPreferenceViewModel::class.java)) return JobPreferenceViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
