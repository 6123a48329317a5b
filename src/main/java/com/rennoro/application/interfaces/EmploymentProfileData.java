/*
 * Holds callbacks for an employment edit: success passes nothing, and failure passes an error
 * string.
 */
package com.rennoro.application.interfaces;

public interface EmploymentProfileData {
    void OnEmploymentEditSuccess();
    void OnEmployomentEditFailed(String error);
}
