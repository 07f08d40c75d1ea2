/*
 * Gson fills error, message and data by key name; message has no getter here.
 */
package com.galvonor.ncfa.model.beans.register;

/**
 * Reply of auth/register and auth/login.
 */
public class Rigister {
    private String error;
    private String message;
    private Data data;

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }
}
