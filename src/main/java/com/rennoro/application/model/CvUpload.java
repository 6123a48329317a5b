package com.rennoro.application.model;

/**
 * Response of the CV upload: the stored file name, which later requests send as the resume
 * reference, and the server's message.
 */
public class CvUpload {

    private String fileName;
    private String message;

    public String getFileName() {
        return fileName;
    }

    public String getMessage() {
        return message;
    }
}
