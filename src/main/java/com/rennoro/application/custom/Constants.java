/*
 * Holds app-wide constants, currently just INVALID_RES with the value -1.
 */
package com.rennoro.application.custom;

public class Constants {
    public static final int INVALID_RES=-1;
}
