/*
 * Maps each server endpoint the app calls to its path, and builds the full request URL on demand.
 * Each constant stores only a relative path, and getUrl adds the host of the current app
 * environment, read from EssSpHelp. The same constant can therefore reach a different server after
 * that environment changes. Callers pick a constant and call getUrl just before issuing a request.
 * No state is kept beyond the fixed path.
 */
package com.norratia.app.net;

import com.norratia.app.utils.EssSpHelp;

/**
 * Most paths sit under "/gateway/app/", but countries, login, logout, getCaptcha and homeWeather
 * use other prefixes. That is why the host alone cannot carry a shared "/gateway/app" part.
 */
public enum EssHttpApi {
    //common
    countries("/bff/geo/countries"),//获取国家
    /**
     * Login and logout live under "/gateway/identify/" rather than the app prefix used by the
     * other user calls below.
     */
    login("/gateway/identify/auth/login/account"),
    logout("/gateway/identify/auth/logout"),
    userInfo("/gateway/app/user/info"),
    userUpdatePwd("/gateway/app/user/updatePwd"),
    userCancellation("/gateway/app/user/cancellation"),
    register("/gateway/app/user/register/invite"),
    stations("/gateway/app/platformStationInfo/queryList"),
    stationInfo("/gateway/app/platformStationInfo/statics"),
    batterys("/gateway/app/platformBmsInfo/queryList"),
    loggers("/gateway/app/platformDtuInfo/queryList"),
    afterSalesInfo("/gateway/app/user/afterSalesInfo"),//获取用户售后信息
    deviceUnBind("/gateway/app/device/deviceUnBind"),
    queryLastVersion("/gateway/app/appVersion/queryLastVersion"),
    getCaptcha("/gateway/captcha"),
    deviceForceBind("/gateway/app/device/deviceForceBind"),
    checkEmail("/gateway/app/user/checkEmail"),
    sendCodeToEmail("/gateway/app/user/sendCodeToEmail"),
    checkInvitationCode("/gateway/app/user/checkInvitationCode"),
    forgetPass("/gateway/app/user/forgetPass"),
    pcsList("/gateway/app/pcs/queryList"),
    changeEmail("/gateway/app/user/changeEmail"),
    bindEmail("/gateway/app/user/bindEmail"),
    /**
     * Extends the register path with "/email", so the two registration endpoints differ only in
     * that last segment.
     */
    registerByEmail("/gateway/app/user/register/invite/email"),
    upgradeFwInfo("/gateway/app/otaFile/queryLatestVersions"),//常规设备固件升级信息
    appMenu("/gateway/app/authority/load"),//储能机用户首页
    appConfig("/gateway/app/config/appConfig"),

    //local user api
    stationsList("/gateway/app/stationInfo/v2.0.0/queryList"),
    stationsStatics("/gateway/app/stationInfo/v2.0.0/statics"),
    stationsNum("/gateway/app/stationInfo/v2.0.0/userStationNumStatics"),
    todayStatics("/gateway/app/pcs/todayStatics"),

    //cloud user api
    appCloudMenu("/gateway/app/authority/cloudLoad"),//储能机用户首页
    realtimeData("/gateway/app/dtuManage/realtimeData"),
    invRealtimeData("/gateway/app/dtuManage/details/info"),//获取逆变器详情
    remoteControl("/gateway/app/dtuManage/remoteControl"),

    //history api
    mappingAlias("/gateway/app/authority/semMappingAlias"),//云端用户获取历史信息的字段名
    queryDocuments("/gateway/app/document/queryDocuments"),//获取故障码数据

    appBmsMenu("/gateway/app/authority/bms/load"),//电池箱首页
    appHighBmsMenu("/gateway/app/authority/hv/bms/load"),//高压电池箱首页

    //weather api
    queryWeather("/gateway/app/weather/queryWeather"),
    queryOctopus("/gateway/app/weather/queryOctopus"),
    addWeather("/gateway/app/weather/add"),
    addOctopus("/gateway/app/weather/addOctopus"),
    queryWeatherSetRecords("/gateway/app/weather/queryWeatherSetRecords "),
    queryOctopusSetRecords("/gateway/app/weather/queryOctopusSetRecords"),
    queryOctopusChargeRecords("/gateway/app/weather/queryOctopusChargeRecords"),

    //bms api
    queryBatteryDataDivisionsForChart("/gateway/app/batteryHistory/queryBatteryDataDivisionsForChart"),
    queryCommonChargeData("/gateway/app/batteryHistory/queryChargeForApp"),
    queryChargeForData("/gateway/app/batteryHistory/queryChargeForDay"),
    historyDateRange("/gateway/app/batteryHistory/historyDate"),
    bmsCloudMenu("/gateway/app/authority/bms/cloudLoad"),
    bmsRealtimeData("/gateway/app/device/bmsIot/get"),
    bmsRemoteControl("/gateway/app/device/bms/invProto/set"),

    //首页生成
    isStationExist("/gateway/app/platformStationInfo/station/exists"),
    homeEnergyChart("/gateway/app/pcs/energyChart"),
    homeEnergyChartWithRemoteControl("/gateway/app/pcs/energyChartTelemetry"),
    homeStationInfo("/gateway/app/stationInfo/v2.0.0/queryListWithPcs"),
    /**
     * Marked deprecated, so javac reports a deprecation warning at each use of this constant
     * outside the enum.
     */
    @Deprecated
    homePcsStatics("/gateway/app/stationInfo/v2.0.0/pcsStaticsAndChart"),
    homeStationDeviceProfile("/gateway/app/stationInfo/v2.0.0/queryDeviceList"),
    homePcsBmsStatics("/gateway/app/stationInfo/v2.0.0/pcsBmsStaticsChart"),
    homeWeather("/gateway/fe/choreapi/weather"),

    //app 版本更新
    appVersionAutoUpdate("/gateway/app/version/update"),

    //analysis of data
    powerAnalysisData("/gateway/app/homePage/analysis/power"),
    statisticsAnalysisData("/gateway/app/homePage/analysis/statics"),
    revenueAnalysisData("/gateway/app/homePage/analysis/revenue"),

    //high-voltage battery api
    hvBmsCloudMenu("/gateway/app/authority/hv/bms/cloudLoad"),
    hvBmsRealtimeData("/gateway/app/device/hv/bms/realtimeData"),
    /**
     * Unlike its "hv" neighbours this path has no "/hv/" segment. It shares
     * "/gateway/app/device/bms/" with bmsRemoteControl but ends in "remoteControl" instead of
     * "invProto/set".
     */
    hvBmsRemoteControl("/gateway/app/device/bms/remoteControl"),

    homePageAlarmCount("/gateway/app/homePage/message"),
    AlarmList("/gateway/app/homePage/alarm"),
    batteryHistoryDate("/gateway/app/batteryHistory/queryReportDataAndCharge"),

    queryNLMotelEq("/gateway/app/motelEq/detail"),
    addNLMotelEq("/gateway/app/motelEq/add"),
    recordMotelEq("/gateway/app/motelEq/queryList"),
    executeRecordMotelEq("/gateway/app/motelEq/queryExecuteList"),
    executeRecordChartData("/gateway/app/motelEq/queryExecuteChart"),

    //cloud user charger api
    chargerList("/gateway/app/evCharger/listEvChargerByStationId"),//充电桩列表
    chargerDetail("/gateway/app/evCharger/detail"),//充电桩信息
    chargerMeter("/gateway/app/evCharger/getMeterInfo"),
    chargerStatisticsMonth("/gateway/app/evCharger/reportDataMonth"),
    chargerStatisticsYear("/gateway/app/evCharger/reportDataYear"),

    //history api
    chargerRecordData("/gateway/app/evCharger/record"),
    chargerRecordChartData("/gateway/app/evCharger/chargeingData"),
    chargerMenu("/gateway/app/authority/menu"),
    chargerRealtimeData("/gateway/app/evCharger/realtimeData"),//实时数据
    chargerRemoteControl("/gateway/app/evCharger/remoteControl"),//远程控制

    //remote upgrading
    chargerRemoteOTACheck("/gateway/app/otaFile/OTA/check"),
    chargerRemoteOTACheckV2("/gateway/app/otaFile/v2/OTA/check"),
    chargerRemoteOTA("/gateway/app/otaFile/upgradeEvChg"),
    chargerRemoteOTAProgress("/gateway/app/otaFile/OTA/schedule"),
    chargerRemoteOTAInfo("/gateway/app/ota/get/firmware"),
    updateMessage("/gateway/app/appVersion/queryList"),
    //remote update config
    updateEvChargerConfig("/gateway/app/evCharger/updateEvChargerConfig"),

    //OTA升级
    deviceRemoteOTA("/gateway/app/ota/upgradeAllWithNP"),
    /**
     * These device OTA paths use "/gateway/app/ota/", while upgradeFwInfo and the charger OTA
     * checks use "/gateway/app/otaFile/", so similarly named calls hit different server folders.
     */
    deviceRemoteOTACheckInfo("/gateway/app/ota/queryLatestVersions"),
    deviceRemoteOTAProgress("/gateway/app/ota/getUpgradeRecord"),
    deviceOTAInfos("/gateway/app/ota/queryManyLatestVersions"),

    //hyper event
    hyperLog("/gateway/app/logger/log/action"),
    //heat pump
    heatPumpBind("/gateway/app/heatPumps/bind"),
    heatPumpUnbind("/gateway/app/heatPumps/unBind"),
    heatPumpList("/gateway/app/heatPumps/queryList"),
    heatPumpDetail("/gateway/app/heatPumps/appDetail"),
    heatPumpRemoteControl("/gateway/app/heatPumps/set"),

    //parallel devices
    bindParallel("/gateway/app/device/bindParallelism"),
    unbindParallelDevice("/gateway/app/device/unBindParallelism"),
    refreshParallelDevice("/gateway/app/device/bindParallelismRefresh"),

    //智能电表
    smartMeterList("/gateway/app/meter/queryList "),
    meterHistoryOverviewDate("/gateway/app/rmk-meter/amountDay"),
    meterHistoryChartDate("/gateway/app/rmk-meter/his"),
    meterStatisticOverviewMonth("/gateway/app/rmk-meter/amountMonth"),
    meterStatisticOverviewYear("/gateway/app/rmk-meter/amountYear"),
    meterStatisticChartMonth("/gateway/app/rmk-meter/reportDataMonth"),
    meterStatisticChartYear("/gateway/app/rmk-meter/reportDataYear"),
    meterRealtimeData("/gateway/app/rmk-meter/realInfo"),

    stationDevicesCount("/gateway/app/stationInfo/v2.0.0/deviceCountByStationId"),
    //电价方案
    queryElectricityPriceType("/gateway/app/platformStationInfo/station/queryElectricityPriceList"),
    updateElectricityPriceType("/gateway/app/platformStationInfo/updateInfo");


    /**
     * Relative path fixed per constant when the enum is initialized. It never contains the host,
     * which keeps the constants independent of the environment.
     */
    private final String url;

    EssHttpApi(String url) {
        this.url = url;
    }

    /**
     * Builds the absolute URL by plain string concatenation on every call, with no caching, so a
     * host change made through EssSpHelp takes effect on the next call. With host "H" and
     * userInfo, the result is "H/gateway/app/user/info". Every path already begins with "/", so
     * the host must not end in "/" or the URL gets a doubled slash.
     */
    public String getUrl() {
        return EssSpHelp.getAppEnv().getHost() + url;
    }

}
