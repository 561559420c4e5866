/*
 * Stand-in for the channel SDK's account bean (the channel's sign-in SDK is not rebuilt): an
 * account signed in on this device.
 */
package com.brabevel.yysdk.bean;

public class AccountDataBean {
    private String account;

    public AccountDataBean(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
