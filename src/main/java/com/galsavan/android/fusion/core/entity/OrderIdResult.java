package com.galsavan.android.fusion.core.entity;

/**
 * The server's time, which serves as the id of the order about to be placed.
 */
public class OrderIdResult extends ResponseEntity {
    private long time = 0;

    public void setTime(long time) {
        this.time = time;
    }

    public long getOrderId() {
        return time;
    }
}
