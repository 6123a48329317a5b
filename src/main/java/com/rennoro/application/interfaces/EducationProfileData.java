/*
 * Holds callbacks for an education edit: success passes nothing, and failure passes an error
 * string.
 */
package com.rennoro.application.interfaces;

public interface EducationProfileData {
    void OnEducationEditSuccess();
    void OnEducationEditFailed(String error);

}
