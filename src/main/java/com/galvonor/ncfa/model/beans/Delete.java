/*
 * Gson fills error and message from the reply's keys of those names.
 */
package com.galvonor.ncfa.model.beans;

/**
 * Reply of DELETE child/{id}.
 */
public class Delete {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
