package com.galvonor.ncfa.model.beans.child;

/**
 * Reply of child/{id}/show and of POST child.
 */
public class Child {
    private String error;
    private String message;
    private Data data;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
