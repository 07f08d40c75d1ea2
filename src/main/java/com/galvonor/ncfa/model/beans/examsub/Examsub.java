package com.galvonor.ncfa.model.beans.examsub;

import java.util.List;

/**
 * Reply of child/{id}/exam: a list of exams.
 */
public class Examsub {
    private String error;
    private String message;
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
