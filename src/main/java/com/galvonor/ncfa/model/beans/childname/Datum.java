/*
 * One child of that list, just its id and name; the class is Serializable.
 */
package com.galvonor.ncfa.model.beans.childname;

import java.io.Serializable;

public class Datum implements Serializable {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
