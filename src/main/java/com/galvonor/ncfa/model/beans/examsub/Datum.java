/*
 * One listed exam, Serializable so SecondSubExamFragment can read a list of them back from its
 * arguments.
 */
package com.galvonor.ncfa.model.beans.examsub;

import java.io.Serializable;

public class Datum implements Serializable {
    private Integer id;
    private String name;
    private Boolean is_root;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getIsRoot() {
        return is_root;
    }
}
