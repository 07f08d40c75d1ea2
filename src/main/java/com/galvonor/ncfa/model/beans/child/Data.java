/*
 * One child as Gson reads it: the fields carry the JSON key names, so birth_date is read through
 * getBirthDate; id and gender have no getter.
 */
package com.galvonor.ncfa.model.beans.child;

public class Data {
    private Integer id;
    private String name;
    private String gender;
    private String birth_date;
    private String personal;
    private Double result;

    public String getName() {
        return name;
    }

    public String getBirthDate() {
        return birth_date;
    }

    public String getPersonal() {
        return personal;
    }

    public Double getResult() {
        return result;
    }
}
