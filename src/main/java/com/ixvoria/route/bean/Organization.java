/*
 * A JSON-bound holder of an organization's name; Jackson skips any other property the JSON
 * carries.
 */
package com.ixvoria.route.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Organization {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
