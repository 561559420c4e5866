/*
 * A mutable holder for the parameters of one payment order: product and price data, role and
 * server details, signing and routing strings, app and channel identifiers, and device screen
 * metrics. Values go in through setters and come back through getters unchanged. No method
 * validates, converts or derives anything, so there is no required call order, and keeping the
 * fields consistent with each other is up to the caller. A new instance reads as empty strings,
 * zeros and false, apart from the few fields with other starting values noted below.
 */
package com.galsavan.android.fusion.model;

/**
 * 支付订单参数模型
 */

public class PayOrder {

    /**
     * Apart from notifyUrl, every String field starts as "" rather than null, so a getter on an
     * untouched order yields an empty string. A setter given null still stores null, though, and
     * only getChannel and getNotifyUrl turn a null back into "".
     */
    private String productName = "";                    //商品名称
    private String productDesc = "";                    //商品描述
    private String orderId = "";                        //CP订单号
    /**
     * amount is a whole number (long) while price and discount are floats. None of them is
     * computed from another or from quantity, so setting price, quantity or discount leaves amount
     * as it was. The unit of amount is not fixed anywhere in this class.
     */
    private long amount = 0;                               //支付金额
    /**
     * Has no initializer, so notifyUrl is null until setNotifyUrl is called; getNotifyUrl hides
     * this by returning "" for null.
     */
    private String notifyUrl;                           //支付回调通知地址
    private String  productId = "";                     //商品ID
    private String roleName = "";                       //角色名称
    /**
     * The only String field with a non-empty default, so an order that never calls setCurrency
     * still reports "RMB".
     */
    private String currency = "RMB";                    //货币类型
    /**
     * Stored as given; nothing here fills it from the clock, so it stays 0 unless setTimestamp is
     * called.
     */
    private long timestamp = 0;                            //时间戳
    private String extra = "";                          //透传参数
    /**
     * signType, signPara and the later signContent are opaque strings; this class neither computes
     * nor checks a signature from the other fields.
     */
    private String signType = "";                       //签名类型
    private String serverName = "";                     //角色所属区服名称
    private String signPara = "";                       //签名参数
    private String attach = "";                         //扩展参数
    private String channel = "";                        //渠道号
    private String payment = "";                        //支付渠道
    private String description = "";                    //描述
    private String coupon = "";                         //优惠劵
    private String payCode = "";                        //支付通道号
    private String vip = "";                            //Vip等级
    private String ext = "";                           //扩展字段
    /**
     * Changes only through setSuccess and does not follow status, which is a separate int that
     * starts at 0.
     */
    private boolean success = false;                    //是否成功
    private String version = "";                        //版本号
    private String serverId = "";                       //区服ID
    private String roleId = "";                         //角色ID
    private int quantity = 0;                              //数量
    private int status = 0;                                //状态
    private float discount = 0;                             //折扣
    /**
     * Has no initializer but, being an int field, starts at 0 like the other numeric fields.
     */
    private int payType;                                 //支付类型
    private int level = 0;                                 //等级
    /**
     * A float, so a value such as 6.99f is held as the nearest float rather than exactly, and is
     * returned as stored without rounding.
     */
    private float price = 0;                                //价格

    /**
     * 获取商品数量
     * @return
     */
    public int getQuantity() {
        return quantity;
    }

    /**
    * 获取状态
    * @return
    */
    public int getStatus() {
        return status;
    }

    /**
     * 支付折扣
     * @return
     */
    public float getDiscount() {
        return discount;
    }

    /**
     *获取等级
     * @return
     */
    public int getLevel() {
        return level;
    }

    /**
     * 支付价格
     * @return
     */
    public float getPrice() {
        return price;
    }

    /**
     * 获取商品名称
     * @return
     */
    public String getProductName() {
        return productName ;
    }

    /**
     * 设置支付折扣
     * @param discount
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * 设置支付类型
     * @param payType
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 设置支付金额
     * @param amount
     */
    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * 设置商品名称
     * @param productName
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 设置是否成功
     * @param success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 获取商品描述
     * @return
     */
    public String getProductDesc() {
        return productDesc;
    }

    /**
     * 设置价格
     * @param price
     */
    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * 设置商品数量
     * @param quantity
     */
    public void setQuantity(int quantity) {
        // Setters write the argument straight into the field with no range or null check, so
        // setQuantity(-1) or setDiscount(2.5f) are kept as is.
        this.quantity = quantity;
    }

    /**
     * 时间戳
     * @param timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 商品描述
     * @param productDesc
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * 订单号
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置状态
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * CP订单号
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 支付金额
     * @return
     */
    public long getAmount() {
        return amount;
    }

    /**
     *设置等级
     * @param level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 商品ID
     * @param productId
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 获取商品ID
     * @return
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置角色名称
     * @param roleName
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 获取角色名称
     * @return
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置货币类型
     * @param currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 获取货币类型
     * @return
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 设置透传参数
     * @param extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * 获取时间戳
     * @return
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置签名类型
     * @param signType
     */
    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * 获取透传参数
     * @return
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置签名参数
     * @param signPara
     */
    public void setSignPara(String signPara) {
        this.signPara = signPara;
    }

    /**
     * 获取签名类型
     * @return
     */
    public String getSignType() {
        return signType;
    }

    /**
     * 设置扩展参数
     * @param attach
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * 获取区服名称
     * @return
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 设置渠道号
     * @param channel
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 获取签名参数
     * @return
     */
    public String getSignPara() {
        return signPara;
    }

    /**
     * 设置支付渠道
     * @param payment
     */
    public void setPayment(String payment) {
        this.payment = payment;
    }

    /**
     * 获取扩展参数
     * @return
     */
    public String getAttach() {
        return attach;
    }

    /**
     * 设置描述
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取渠道号
     * @return
     */
    public String getChannel() {
        // Maps a null channel to "", so the result can be concatenated or compared without a null
        // check even after setChannel(null).
        return channel == null ? "" : channel;
    }

    /**
     * 设置优惠劵
     * @param coupon
     */
    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /**
     * 获取支付渠道
     * @return
     */
    public String getPayment() {
        return payment;
    }

    /**
     * 设置支付通道号
     * @param payCode
     */
    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    /**
     * 获取描述
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     *  设置Vip等级
     * @param vip
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * 获取优惠劵
     * @return
     */
    public String getCoupon() {
        return coupon;
    }

    /**
     * 设置扩展字段
     * @param ext
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * 获取支付通道号
     * @return
     */
    public String getPayCode() {
        return payCode;
    }

    /**
     * 设置支付回调通知URL
     * @param notifyUrl
     */
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * 获取VIP 等级
     * @return
     */
    public String getVip() {
        return vip;
    }

    /**
     * 设置区服ID
     * @param serverId
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * 获取扩展字段
     * @return
     */
    public String getExt() {
        return ext;
    }

    /**
     * 设置角色ID
     * @param roleId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

        /**
         * 获取是否成功
         * @return
         */
        public boolean isSuccess() {
            return success;
        }


        /**
    * 获取版本号
    * @return
         */
        public String getVersion() {
            return version;
        }

        /**
         * 获取支付类型
         * @return
         */
        public int getPayType() {
            return payType;
        }

        /**
    * 获取支付回调通知地址
    * @return
         */
        public String getNotifyUrl() {
            // Uses the same null-to-empty mapping as getChannel. It matters more here because
            // notifyUrl starts as null, so an order that never set it returns "" instead of null.
            return notifyUrl != null ? notifyUrl : "";
        }

        /**
    * 获取区服ID
    * @return
         */
        public String getServerId() {
            return serverId;
        }

        /**
    * 获取角色ID
    * @return
         */
        public String getRoleId() {
            return roleId;
        }

    /**
     * A second group of fields for app and channel identifiers, zone data and device metrics.
     * These fields are independent of those above: cpOrderId and orderId, for example, are stored
     * separately, and setting one leaves the other unchanged.
     */
    private String appId = "";          //应用Id
    private String appKey = "";         //应用Key
    private String channelId = "";      //渠道Id
    private String uKey = "";           //用户凭证
    private String cpOrderId = "";      //CP订单号
    private String productShortDesc = ""; //商品短描述
    private String extension = "";      //扩展信息
    private String signContent = "";    //签名内容
    /**
     * False by default; nothing in this class acts on it, so its only effect is the value
     * isFixedPayments returns.
     */
    private boolean fixedPayments = false; //定额支付
    /**
     * Starts at -1 rather than 0, so a zone id of 0 can only come from an explicit setZoneId call.
     */
    private int zoneId = -1;            //大区Id
    private String zoneDesc = "";       //大区描述
    /**
     * versionCode and accessSdkVersionCode are strings, so comparing them as text puts "10" before
     * "9"; no numeric parsing happens here.
     */
    private String versionCode = "";    //版本号
    private String accessSdkVersionCode = ""; //接入SDK版本号
    /**
     * Screen metrics stay 0 until set, and each is stored on its own, so this class does not keep
     * density, densityDpi and scaledDensity in step with one another.
     */
    private int widthPixels = 0;        //屏幕宽度
    private int heightPixels = 0;       //屏幕高度
    private float density = 0;          //像素密度
    private int densityDpi = 0;         //屏幕像素密度
    private float scaledDensity = 0;    //字体缩放比

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setUKey(String uKey) {
        this.uKey = uKey;
    }

    public String getUKey() {
        return uKey;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setProductShortDesc(String productShortDesc) {
        this.productShortDesc = productShortDesc;
    }

    public String getProductShortDesc() {
        return productShortDesc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public String getSignContent() {
        return signContent;
    }

    public void setFixedPayments(boolean fixedPayments) {
        this.fixedPayments = fixedPayments;
    }

    public boolean isFixedPayments() {
        return fixedPayments;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneDesc(String zoneDesc) {
        this.zoneDesc = zoneDesc;
    }

    public String getZoneDesc() {
        return zoneDesc;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAccessSdkVersionCode(String accessSdkVersionCode) {
        this.accessSdkVersionCode = accessSdkVersionCode;
    }

    public String getAccessSdkVersionCode() {
        return accessSdkVersionCode;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setScaledDensity(float scaledDensity) {
        this.scaledDensity = scaledDensity;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    /**
     * Placed after the other setters, but it writes the same serverName field declared with the
     * role data near the top and read by getServerName.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
