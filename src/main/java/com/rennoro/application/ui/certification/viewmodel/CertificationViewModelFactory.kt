package com.rennoro.application.ui.certification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [CertificationViewModel] with its [CertificationRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class CertificationViewModelFactory(private val repository: CertificationRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CertificationViewModel::class.java)) return CertificationViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
