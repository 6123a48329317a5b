/*
 * Kodein type token that identifies ChangeEmailViewModelFactory as a dependency type.
 */
package com.rennoro.application.ui.dashboard

import com.rennoro.application.ui.mySetting.changeEmail.viewModel.ChangeEmailViewModelFactory

import org.kodein.di.TypeReference

class DashboardSpecialInlinedInstanceDefault2: TypeReference<ChangeEmailViewModelFactory>()
