/*
 * Holds a location name and a mutable checked flag, both required when constructed.
 */
package com.rennoro.application.ui.jobPreference.pojo

class Location(var location: String, var isChecked: Boolean)
