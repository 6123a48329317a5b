/*
 * Declares an empty public class with no fields or methods.
 */
package com.rennoro.application.utils;

public class CategoryDataFactory {
}
