/*
 * Holds two no-argument callbacks, one for success and one for failure; the failure callback
 * passes no reason.
 */
package com.rennoro.application.interfaces;

public interface BranchListener {
    void onBranchSuccess();

    void onBranchFailed();
}
