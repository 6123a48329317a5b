package com.rennoro.application.ui.language.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [LanguageViewModel] with its [LanguageRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class LanguageViewModelFactory(private val repository: LanguageRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LanguageViewModel::class.java)) return LanguageViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
