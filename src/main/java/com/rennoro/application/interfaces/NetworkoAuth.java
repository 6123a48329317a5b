/*
 * Reports an authentication result: a boolean flag when updated, or an error code and a message as
 * strings.
 */
package com.rennoro.application.interfaces;

public interface NetworkoAuth {

    void onAuthenticationUpdated(boolean isUpdated);
    void onAuthenticationError(String errorCode,String errorMessage);

}
