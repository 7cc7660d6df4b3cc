/*
 * A token reply bound by Jackson through its setters, which match the JSON's snake_case names
 * access_token and expires_in; expireTime binds only if the JSON carries it and otherwise stays
 * null until set.
 */
package com.ixvoria.route.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginInfo {

    private String access_token;
    /**
     * Primitive, so a missing expires_in becomes 0.
     */
    private int expires_in;
    private Date expireTime;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }
}
