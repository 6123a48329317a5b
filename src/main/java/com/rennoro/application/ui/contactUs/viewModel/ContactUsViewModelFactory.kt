package com.rennoro.application.ui.contactUs.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [ContactUsViewModel] with its [ContactUsRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class ContactUsViewModelFactory(private val repository: ContactUsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ContactUsViewModel::class.java)) return ContactUsViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
