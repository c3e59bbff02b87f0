/*
 * Holds two String values, an account and a real name, each set and read through its own accessor
 * pair; both start null, and nothing is checked or derived.
 */
package com.galvania.yc.driver.ui.bean;

import java.io.Serializable;

public class accountBean implements Serializable {

    private String AliAccount;
    private String AliRealName;

    public String getAliAccount() {
        return AliAccount;
    }

    public void setAliAccount(String aliAccount) {
        AliAccount = aliAccount;
    }

    public String getAliRealName() {
        return AliRealName;
    }

    public void setAliRealName(String aliRealName) {
        AliRealName = aliRealName;
    }
}
