/*
 * Pairs the power and control panels' current firmware versions with each one's newest version,
 * version ID and file name; every field is a string defaulting to empty.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargerOTAInfo : Serializable {

    // 功率面板版本 功控
    var powerPanelVer : String = ""

    // 控制面板版本 控制
    var controlPanelVer : String = ""

    // 控制面板最新版本号
    var latestControlPanelVer : String = ""

    // 功率面板最新版本号
    var latestPowerPanelVer : String = ""

    // 控制面板最新版本ID
    var latestControlPanelVerId : String = ""

    // 功率面板最新版本ID
    var latestPowerPanelVerId : String = ""

    // 控制面板最新版本文件名
    var latestControlPanelVerFileName : String = ""

    // 功率面板最新版本文件名
    var latestPowerPanelVerFileName : String = ""
}
