/*
 * Holds a single callback that hands a keyword string to the implementer through update.
 */
package com.rennoro.application.interfaces;

public interface JobSearchInterface {

    void update(String keyword);

}
