package com.rennoro.application.ui.mySetting.changePassword.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [ChangePasswordViewModel] with its [ChangePasswordRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class ChangePasswordViewModelFactory(private val repository: ChangePasswordRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) return ChangePasswordViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
