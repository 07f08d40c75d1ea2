/*
 * One growth item; Serializable, as thirdsubgrowthFragment reads a list of them from its arguments
 * under growthdata. Fields keep the JSON key spellings, such as description_header, behind
 * camel-case getters; id has no getter.
 */
package com.galvonor.ncfa.model.beans.growth;

import java.io.Serializable;

public class Datum implements Serializable {
    private Integer id;
    private String name;
    private Boolean is_root;
    private String url;
    private String description_header;
    private String description;
    private String description_footer;

    public String getName() {
        return name;
    }

    public Boolean getIsRoot() {
        return is_root;
    }

    public String getUrl() {
        return url;
    }

    public String getDescriptionHeader() {
        return description_header;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionFooter() {
        return description_footer;
    }
}
