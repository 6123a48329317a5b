/*
 * Declares an empty class with no fields or methods.
 */
package com.rennoro.application.adapters;

public class CustomTabItem {
}
