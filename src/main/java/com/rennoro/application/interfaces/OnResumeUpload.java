/*
 * Holds upload-result callbacks; the failure callback passes a should-login flag and a message.
 */
package com.rennoro.application.interfaces;

public interface OnResumeUpload {
    void onResumeUpload(boolean isUploaded);

    void onResumeUploadFailed(boolean shouldLogin, String message);
}
