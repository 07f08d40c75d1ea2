/*
 * One question: its id, its text from the key question and its Degree entries from the key degree.
 */
package com.galvonor.ncfa.model.beans.exam;

import java.util.List;

public class Question {
    private Integer id;
    private String question;
    private List<Degree> degree;

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<Degree> getDegree() {
        return degree;
    }
}
