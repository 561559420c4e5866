package com.galsavan.android.fusion.model;

public class AppInfo {

    private String  title = "";                      //标题
    private String  subtitle = "";                   //子标题
    private String imageUrl = "";                    //图片地址
    private String content = "";                    //消息内容
    private int status = -1;                         //消息状态
    private long createdTime = 0;                       //创建时间
    private long updatedTime = 0;                       //更新时间
    private String url = "";                        //app下载地址
    private String md5 = "";                        //文件md5值
    private String path = "";                       //app下载成功后保存的路径
    private String sdkVersion = "";                 //app最新的版本号
    private String appName = "";                    //app名称
    private String packageName = "";                //包名
    private String userId;                              //用户编号
    private String token;                           //token

    /**
     * 构造函数
     * @param userId
     * @param token
     */
    public AppInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }


    /**
     * 获取标题
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置消息状态
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置创建时间
     * @param createdTime
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * 获取子标题
     * @return
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 设置子标题
     * @param subtitle
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 设置更新时间
     * @param updatedTime
     */
    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * 获取图片网址
     * @return
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 设置图片地址
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获取消息内容
     * @return
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置消息内容
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 消息状态
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置app下载地址
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取app下载地址
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置文件MD5值
     * @param md5
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * 获取md5值
     * @return
     */
    public String getMd5() {
        return md5;
    }

    /**
     * 设置app下载会保存的路径
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 获取app保存的路径
     * @return
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置app最新的版本号
     * @param sdkVersion
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * 获取app最新的版本号
     * @return
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * 设置app名称
     * @param appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 获取app名称
     * @return
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置包名
     * @param packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }


    /**
     * 获取创建时间
     * @return
     */
    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * 获取更新时间
     * @return
     */
    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * 获取用户编号
     * @return
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取用户token
     * @return
     */
    public String getToken() {
        return token;
    }



}
