/*
 * Builds full web-page URLs from fixed paths. Pages whose path contains "policy" always use the
 * pro host and take no query. Every other page uses the host of the stored environment, followed
 * by the stored token, the language code and, for getUrl, the home station ID. getUrlBySn and
 * getTouUrl build on getUrl.
 */
package com.norratia.app.enums;

import com.norratia.app.ui.v3.StationHomeFragment;
import com.norratia.app.utils.EssSpHelp;

public enum EssUrls {
    //添加电
    AddPower("/h5/addPower"),
    //添加设备
    AddDevice("/h5/addDevice"),
    //选择电站
    ChoosePlant("/h5/choosePlant"),
    //电站-创建
    CreateStation("/h5/createStaion"),
    //电站-创建&设备相关
    CreateStationCommon("/h5/newAddPower"),
    //帮助与反馈
    FeedBack("/h5/feedBack"),
    //保修注册
    WarnQuery("/h5/warrantyReg"),
    //Antv
    PlantAntv("/h5/plantAntv"),
    //无设备时展示
    NotFoundDevice("/h5/noDevice"),

    Statistic("/h5/statistic"),

    //隐私协议-英文
    Privacy("/res/app-privacy-policy-en.html"),
    //用户协议-英文
    UserPrivacy("/res/app-user-policy-en.html"),

    //隐私协议-中文
    PrivacyZh("/res/app-privacy-policy-zh.html"),
    //用户协议-中文
    UserPrivacyZh("/res/app-user-policy-zh.html"),

    //逆变器本地数据
    inverterLocalData("/h5/localPower"),
    //逆变器云服务
    inverterCloudData("/h5/cloudPower"),
    //质保延长与注册
    warrantyReg("/h5/extendWarrantyReg"),
    //平台对接配置
    bmsCloudConfig("/h5/cloudConfig"),
    //峰谷电价
    touHomepage("/h5/touHomepage"),


    ;

    private final String url;

    EssUrls(String url) {
        this.url = url;
    }

    public String getUrl() {
        // This matches the four privacy and user agreement paths only. Those pages ignore the
        // chosen environment and carry no query.
        if (url.contains("policy"))
            return AppEnv.pro.getHost() + url;

        String urlStr = EssSpHelp.getAppEnv().getHost() + url;
        urlStr += "?apptoken=" + EssSpHelp.getToken();
        urlStr += "&locale=" + EssSpHelp.getLanguage().getLanguage();
        // Reads the current home station ID on each call, so the URL follows the station last
        // shown.
        urlStr += "&stationId=" + StationHomeFragment.Companion.getHomeStationId();

        return urlStr;
    }
    public String getUrlWithoutStationId() {
        if (url.contains("policy"))
            return AppEnv.pro.getHost() + url;

        String urlStr = EssSpHelp.getAppEnv().getHost() + url;
        urlStr += "?apptoken=" + EssSpHelp.getToken();
        urlStr += "&locale=" + EssSpHelp.getLanguage().getLanguage();

        return urlStr;
    }

    /**
     * Relies on getUrl having already opened the query with "?", so extra fields are joined with
     * "&". For example, sn "A1" gives ...&stationId=5&sn=A1.
     */
    public String getUrlBySn(String sn) {
        return getUrl() + "&sn=" + sn;
    }

    public String getTouUrl(String devId, String devMode) {
        return getUrl() + "&devId=" + devId + "&devMode=" + devMode;
    }

}
