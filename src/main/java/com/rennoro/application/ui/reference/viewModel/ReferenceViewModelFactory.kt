package com.rennoro.application.ui.reference.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [ReferenceViewModel] with its [ReferenceRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class ReferenceViewModelFactory(private val repository: ReferenceRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ReferenceViewModel::class.java)) return ReferenceViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
