/*
 * Carries the logged-in user's fields with plain getters and setters and no logic; UserUtil stores
 * it as JSON under "userInfo" and reads id and token from it at login. Being Serializable, it can
 * also pass through Java serialization, such as Intent or Bundle extras.
 */
package com.prirovik.common.bean;

import java.io.Serializable;

/**
 * The logged-in user, as the login answers it and as stored in "userInfo".
 */
public class UserBean implements Serializable {
    /**
     * id and token are the values UserUtil.setUserBean hands to CommonAppConfig.setLoginInfo; the
     * field names, snake_case ones included, are used as JSON keys unchanged.
     */
    private String id;
    private String token;
    private String username;
    private String alias;
    private String mobile_phone;
    private String openid;
    private String pass1;
    private String pass2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPass1() {
        return pass1;
    }

    public void setPass1(String pass1) {
        this.pass1 = pass1;
    }

    public String getPass2() {
        return pass2;
    }

    public void setPass2(String pass2) {
        this.pass2 = pass2;
    }
}
