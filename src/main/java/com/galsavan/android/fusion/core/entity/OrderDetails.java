/*
 * Carries the order fields the fusion server returns. Setters take the server's field names and
 * getters take the names used at payment time, so each value goes in under one name and comes out
 * under another. Every field starts as "", so an unset one reads as empty, not null.
 */
package com.galsavan.android.fusion.core.entity;

/**
 * The order the fusion server placed, as PayManager hands it to the channel's pay.
 */
public class OrderDetails extends ResponseEntity {
    private String orderId = "";
    private String cpOrderId = "";
    private String ukey = "";
    private String time = "";
    private String specialPara = "";
    private String signPara = "";
    private String sign = "";
    private String ext = "";

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * getAKey returns cpOrderId.
     */
    public String getAKey() {
        return cpOrderId;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getUKey() {
        return ukey;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * getExtension returns the time field.
     */
    public String getExtension() {
        return time;
    }

    public void setSpecialPara(String specialPara) {
        this.specialPara = specialPara;
    }

    /**
     * The remaining getters pair up as specialPara to getOrderData, signPara to getOrderInfo, sign
     * to getOrderSign and ext to getOrderExtra.
     */
    public String getOrderData() {
        return specialPara;
    }

    public void setSignPara(String signPara) {
        this.signPara = signPara;
    }

    public String getOrderInfo() {
        return signPara;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderSign() {
        return sign;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getOrderExtra() {
        return ext;
    }
}
