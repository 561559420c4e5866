/*
 * Stand-in for the channel SDK's float window bean (the channel's SDK is not rebuilt): one name
 * and value row of the float window's details.
 */
package com.brabevel.yysdk.bean;

public class FloatWindowDataBean {
    private String name;
    private String value;

    public FloatWindowDataBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
