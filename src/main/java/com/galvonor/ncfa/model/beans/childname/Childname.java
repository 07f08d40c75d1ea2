/*
 * Gson fills error, message and data from keys of those names; data stays null when the reply has
 * no data key.
 */
package com.galvonor.ncfa.model.beans.childname;

import java.util.List;

/**
 * Reply of GET child: the user's children.
 */
public class Childname {
    private String error;
    private String message;
    private List<Datum> data;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }
}
