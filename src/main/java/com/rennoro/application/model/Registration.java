package com.rennoro.application.model;

/**
 * Response of the job seeker registration. The caller parses it but reads the status from the raw
 * JSON, so no field is needed here.
 */
public class Registration {
}
