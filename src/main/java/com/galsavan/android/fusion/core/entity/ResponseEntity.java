/*
 * Base of every fusion response entity. success, code and message start as false, 0 and "", and
 * only the setters write them. toString is the one reader, and it prints them after the subclass's
 * simple name.
 */
package com.galsavan.android.fusion.core.entity;

/**
 * The status every fusion server answer carries, set by its callback.
 */
public class ResponseEntity {
    private boolean success = false;
    private int code = 0;
    private String message = "";

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success=" + success + ", code=" + code + ", message=" + message + "}";
    }
}
