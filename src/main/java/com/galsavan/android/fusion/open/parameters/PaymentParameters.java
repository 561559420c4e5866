/*
 * Mutable holder for one purchase request: product, price, role, server, callback address, cp
 * order id and free-form extras, filled by setters and read back when an order is built. The
 * getters for extension, notify url, role level, role name, role vip and server name turn null
 * into an empty string, while product fields, role id, server id and cp order id are returned as
 * stored. The deprecated coin-number pair writes into and parses from roleBalance, so both views
 * share one field. Only the extras map is accessed under the object's monitor.
 */
package com.galsavan.android.fusion.open.parameters;

import java.util.HashMap;

public class PaymentParameters {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as a whole number, and nothing here checks its sign or range.
     */
    private long price;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String notifyUrl;
    private String cpOrderId;
    private String extension;
    private boolean fixedPayments;
    private HashMap<String, String> extras = new HashMap<String, String>();
    /**
     * Unlike ExtraParameters, where vip starts as "0", vip here starts empty, while roleBalance
     * and roleBattlePower start as "0".
     */
    private String roleVip = "";
    private String roleBalance = "0";
    private String roleBattlePower = "0";
    /**
     * Stays "1" when setProductType is never called.
     */
    private String productType = "1";

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension == null ? "" : extension;
    }

    public String getNotifyUrl() {
        return notifyUrl == null ? "" : notifyUrl;
    }

    public long getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRoleBattlePower() {
        return roleBattlePower;
    }

    @Deprecated
    public long getRoleCoinNum() {
        // Parses the balance string; any value Long.parseLong rejects, such as "12.5", "abc" or
        // null, logs the stack trace and yields 0, so 0 can mean either a real zero balance or
        // unparsable text.
        long coinNum = 0;
        try {
            coinNum = Long.parseLong(roleBalance);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return coinNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel == null ? "" : roleLevel;
    }

    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }

    public String getRoleVip() {
        return roleVip == null ? "" : roleVip;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName == null ? "" : serverName;
    }

    /**
     * Returns null for a key never set through setValue.
     */
    public String getValue(String key) {
        synchronized (this) {
            return extras.get(key);
        }
    }

    public boolean isFixedPayments() {
        return fixedPayments;
    }
    /**
     * 設置cp的订单号
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * 設置扩展信息
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * 是否禁止自由购买
     */
    public void setFixedPayments(boolean bool) {
        fixedPayments = bool;
    }

    /**
     * 設置通知地址
     */
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * 設置商品价格
     */
    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * 設置商品描述
     */
    public void setProductDesc(String desc) {
        productDesc = desc;
    }

    /**
     * 設置商品Id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 設置商品名
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 設置产品类型
     */
    public void setProductType(String type) {
        productType = type;
    }

    /**
     * 設置角色余额
     */
    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    /**
     * 設置角色战斗力
     */
    public void setRoleBattlePower(String roleBattlePower) {
        this.roleBattlePower = roleBattlePower;
    }

    /**
     * 設置角色游戏币(废弃)
     */
    @Deprecated
    public void setRoleCoinNum(long roleCoinNum) {
        // Writes the decimal text into roleBalance, e.g. 300 becomes "300", replacing any value
        // given earlier to setRoleBalance.
        roleBalance = roleCoinNum + "";
    }

    /**
     * 設置角色Id
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 設置角色等级
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * 設置角色名
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 設置角色Vip
     */
    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    /**
     * 設置区服Id
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * 設置区服名称
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setValue(String key, String value) {
        synchronized (this) {
            extras.put(key, value);
        }
    }
}
