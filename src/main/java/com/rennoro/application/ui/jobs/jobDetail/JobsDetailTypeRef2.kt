/*
 * Kodein type token for ProfileViewModelFactory, keeping its generic type at runtime.
 */
package com.rennoro.application.ui.jobs.jobDetail

import com.rennoro.application.ui.profile.viewmodel.ProfileViewModelFactory

import org.kodein.di.TypeReference

class JobsDetailTypeRef2 : TypeReference<ProfileViewModelFactory>()
