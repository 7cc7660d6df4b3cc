/*
 * A wrapper for the server's list of out-cases, held under data.
 */
package com.ixvoria.route.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OutCaseList {

    private List<OutCase> data;

    public List<OutCase> getData() {
        return data;
    }

    public void setData(List<OutCase> data) {
        this.data = data;
    }

    /**
     * A missing or null data list counts as 0, so callers need no null check.
     */
    public int getDataSize() {
        return data == null ? 0 : data.size();
    }
}
