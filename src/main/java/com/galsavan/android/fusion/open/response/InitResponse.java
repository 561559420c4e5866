/*
 * Carries an init result as two values, a boolean exit flag and an extension string, set through
 * the constructors or setters and read back through the getters.
 */
package com.galsavan.android.fusion.open.response;

import com.galsavan.android.common.annotation.KeepIt;

public class InitResponse {
    private boolean sdkExit = false;

    /**
     * 扩展字段, 默认为""
     */
    private String extension = "";

    @KeepIt
    public InitResponse() {

    }

    @KeepIt
    public InitResponse(boolean isSDKExit) {
        sdkExit = isSDKExit;
    }

    @KeepIt
    public InitResponse(boolean isSDKExit, String extension) {
        sdkExit = isSDKExit;
        // A null passed here or to setExtension is stored as is; getExtension turns it into an
        // empty string only when it is read.
        this.extension = extension;
    }

    @KeepIt
    public String getExtension() {
        //如果extension字段为null值,则返回""
        return extension == null ? "" : extension;
    }

    @KeepIt
    public boolean isSDKExit() {
        return sdkExit;
    }

    @KeepIt
    public void setExtension(String extension) {
        this.extension = extension;
    }

    @KeepIt
    public void setSDKExit(boolean isSDKExit) {
        sdkExit = isSDKExit;
    }

}
