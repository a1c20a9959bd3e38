/*
 * Mutable holder for the account a channel SDK signed in, which is passed to
 * LocalPlatformListener.onLoginSuccess. It is built empty, so each field reads null, or 0 for
 * accountType, until set.
 */
package com.braletor.lib_billing.common.bean;

/**
 * The account a channel SDK signed in.
 */
public class UserInfo {
    private String openId;
    private String token;
    /**
     * A plain int, so an unset type reads as 0 rather than null.
     */
    private int accountType;
    private String jkExtInfo;
    private String extraStr;

    /**
     * Takes no arguments; callers fill in the fields through the setters after creation.
     */
    public UserInfo() {
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getJkExtInfo() {
        return jkExtInfo;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }
}
