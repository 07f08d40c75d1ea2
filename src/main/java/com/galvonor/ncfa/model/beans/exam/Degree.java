/*
 * One entry of a Question's degree list: an id and a name.
 */
package com.galvonor.ncfa.model.beans.exam;

public class Degree {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
