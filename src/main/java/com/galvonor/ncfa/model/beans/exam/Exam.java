/*
 * Gson fills error, message and data; the questions sit one level down, as data.question, a list
 * of Question.
 */
package com.galvonor.ncfa.model.beans.exam;

/**
 * Reply of child/{id}/exam/{exam}/show: the exam's questions.
 */
public class Exam {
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
