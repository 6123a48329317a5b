/*
 * Declares one no-argument callback, retryPageLoad, for implementing classes to supply.
 */
package com.rennoro.application.utils;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
