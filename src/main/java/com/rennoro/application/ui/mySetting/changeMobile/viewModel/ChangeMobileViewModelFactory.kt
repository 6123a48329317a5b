package com.rennoro.application.ui.mySetting.changeMobile.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [ChangeMobileViewModel] with its [ChangeMobileRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class ChangeMobileViewModelFactory(private val repository: ChangeMobileRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChangeMobileViewModel::class.java)) return ChangeMobileViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
