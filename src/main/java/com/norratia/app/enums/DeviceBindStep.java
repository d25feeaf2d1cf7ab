package com.norratia.app.enums;

public enum DeviceBindStep {
    SNError,
    Unknown,
    BleConnecting,//连接蓝牙中
    BleConnected,//蓝牙已连接
    BleConnectFailed,//蓝牙连接失败
    NetConfigConnecting,//配网中
    NetConfigSuccess,//配网成功
    GetDeviceSN,//获取SN成功
    NetConfigFailed,//配网失败
    preBindFinish,//预绑定成功
    Binding,//绑定中
    BindSuccess,//绑定成功
    BindFailed//绑定失败
}
