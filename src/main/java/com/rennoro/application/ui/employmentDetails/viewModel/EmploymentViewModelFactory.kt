package com.rennoro.application.ui.employmentDetails.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [EmploymentViewModel] with its [EmploymentRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class EmploymentViewModelFactory(private val repository: EmploymentRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EmploymentViewModel::class.java)) return EmploymentViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
