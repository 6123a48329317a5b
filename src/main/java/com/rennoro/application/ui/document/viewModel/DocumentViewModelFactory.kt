package com.rennoro.application.ui.document.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [DocumentViewModel] with its [DocumentRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class DocumentViewModelFactory(private val repository: DocumentRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DocumentViewModel::class.java)) return DocumentViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
