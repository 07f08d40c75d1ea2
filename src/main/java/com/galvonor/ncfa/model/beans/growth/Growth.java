package com.galvonor.ncfa.model.beans.growth;

import java.util.List;

/**
 * Reply of aspect_growth, of a growth item's url and of pages.
 */
public class Growth {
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
