package com.rennoro.application.ui.mySetting.changeEmail.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [ChangeEmailViewModel] with its [ChangeEmailRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class ChangeEmailViewModelFactory(private val repository: ChangeEmailRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChangeEmailViewModel::class.java)) return ChangeEmailViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
