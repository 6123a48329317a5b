package com.rennoro.application.ui.educationDetail.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [EducationViewModel] with its [EducationRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class EducationViewModelFactory(private val repository: EducationRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EducationViewModel::class.java)) return EducationViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
