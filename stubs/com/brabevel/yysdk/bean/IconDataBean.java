/*
 * Stand-in for the channel SDK's pay method bean (the channel's billing SDK is not rebuilt): a pay
 * method's name and the URL of its icon.
 */
package com.brabevel.yysdk.bean;

public class IconDataBean {
    private String name;
    private String pic;

    public IconDataBean(String name, String pic) {
        this.name = name;
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
