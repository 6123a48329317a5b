/*
 * Kodein type token that identifies ProfileViewModelFactory as a dependency type.
 */
package com.rennoro.application.ui.dashboard

import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory

import org.kodein.di.TypeReference

class DashboardSpecialInlinedInstanceDefault1: TypeReference<ProfileViewModelFactory>()
