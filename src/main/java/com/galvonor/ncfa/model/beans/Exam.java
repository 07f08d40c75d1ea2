/*
 * Gson fills error and message from the reply's keys of the same names.
 */
package com.galvonor.ncfa.model.beans;

/**
 * Reply of store_one.
 */
public class Exam {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
