package com.obdeno.jcons.common;

public class ShareConf {
    public static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_ID";     // 微信开放平台AppID
    public static final String QQFRIEND_APP_KEY = "YOUR_QQ_APP_ID";       // QQ好友 APPID
    public static final String QZONE_APP_KEY = "YOUR_QQ_APP_ID";          // QQ空间 APPID
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";        // 新浪微博 App Key
    public static final String KAIXIN_APP_KEY = "YOUR_KAIXIN_APP_KEY";    // 开心网 Consumer Key
    public static final String RENREN_APP_KEY = "YOUR_RENREN_APP_KEY";    // 人人网 API Key
    public static final String QQWEIBO_APP_KEY = "YOUR_QQWEIBO_APP_KEY";  // 腾讯微博 API Key
    public static final String APIKEY = "YOUR_API_KEY";
}
