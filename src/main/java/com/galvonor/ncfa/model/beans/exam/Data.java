/*
 * The exam's questions, read from the JSON key named question.
 */
package com.galvonor.ncfa.model.beans.exam;

import java.util.List;

public class Data {
    private List<Question> question;

    public List<Question> getQuestion() {
        return question;
    }
}
