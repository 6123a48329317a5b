/*
 * Holds a drawable resource id; title is only a constructor parameter, so it is not kept.
 */
package com.rennoro.application.ui.home.model

class FeaturedCompany(val resource :Int ,title :String)
