/*
 * Kodein type token that identifies ChangeMobileViewModelFactory as a dependency type.
 */
package com.rennoro.application.ui.dashboard

import com.rennoro.application.ui.mySetting.changeMobile.viewModel.ChangeMobileViewModelFactory

import org.kodein.di.TypeReference

class DashboardSpecialInlinedInstanceDefault3: TypeReference<ChangeMobileViewModelFactory>()
