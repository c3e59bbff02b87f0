/*
 * Keeps the fields returned by a sign-in as strings, read and written only through plain getters
 * and setters. The two token fields keep underscores in their names while the rest are camel case,
 * so any mapping that goes by field name must keep both spellings. No serialVersionUID is
 * declared, so renaming a field changes the derived serialized form.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

/**
 * The answer of a sign-in: the tokens and who signed in.
 */
public class LoginBean implements Serializable {

    /**
     * Holds the token exactly as given; the bean neither checks nor expires it, and it is null
     * until set.
     */
    private String access_token;
    private String refresh_token;
    private String userId;
    private String username;
    private String terminalId;
    private String companyId;
    private String companyName;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
