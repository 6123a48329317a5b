package com.rennoro.application.ui.companyProfile.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds [CompanyViewModel] with its [CompanyRepository]; bound in AppController and handed to ViewModelProvider by the
 * screens.
 */
class CompanyViewModelFactory(private val repository: CompanyRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CompanyViewModel::class.java)) return CompanyViewModel(repository) as T
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
