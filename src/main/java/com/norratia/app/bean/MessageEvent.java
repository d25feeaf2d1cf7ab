/*
 * Pairs an event Type with an optional untyped payload for whoever receives the event. Receivers
 * switch on getType and cast getValue to whatever that type carries. The type is fixed at
 * construction, while the payload can be replaced later.
 */
package com.norratia.app.bean;

public class MessageEvent {
    /**
     * Each constant carries a distinct numeric code. The code is private with no accessor in this
     * enum, so callers tell events apart by the constant itself.
     */
    public enum Type {
        BindDevicesChanged(230207210400L),            //绑定设备列表改变
        InverterBleConnected(230207210401L),          //逆变器连接成功
        InverterBleDisconnected(230207210402L),       //逆变器连接断开
        BleReadDataSuccess(230207210403L),            //蓝牙读数成功
        BleInverterDataSuccess(230207210404L),        //蓝牙逆变器读数成功
        GridSettingChanged(230207210405L),            //并网设置发生变化
        BleReadDataSuccessForBms(230207210406L),      //BMS蓝牙读数成功
        BmsBleConnected(230207210407L),               //BMS连接成功
        BmsBleDisconnected(230207210408L),            //BMS连接断开
        BleReadTab(230207210409L),                    //读取另一个已缓存的Tab数据
        BleNotifyMeterType(230207210410L),            //蓝牙通知Meter类型改变

        GOCHARGERLIST(240724210410L),            //尝试跳转充电桩列表
        ChargerConfigReadSuccess(240724210411L),            //充电桩读取配置成功
        GOHEATPUMPLIST(240724210412L),            //尝试跳转热泵列表
        GOBATTERYLIST(240724210413L),            //尝试跳转电池列表
        GOINVLIST(240724210414L),            //尝试跳转逆变器
        ReadParallelDeviceInfo(240724210415L), //读取从机信息成功刷新并机主机页面
        RefreshParallelDetailData(240724210416L),
        GOMETERLIST(240724210417L), //跳转电表列表
        DevicePushFeedback(240724210418L),
        ON_CHANGE_STATION(240724210419L),
        ;

        /**
         * Boxed Long, set once per constant by the enum constructor.
         */
        private final Long code;

        Type(Long code) {
            this.code = code;
        }
    }

    private final Type type;
    /**
     * Null when built with the single-argument constructor. It is not final, so setValue can swap
     * the payload after the event is created.
     */
    private Object value;

    public MessageEvent(Type type) {
        this(type, null);
    }

    public MessageEvent(Type type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    /**
     * Shows the constant name and the payload's own toString, or "null".
     */
    @Override
    public String toString() {
        return "MessageEvent{" +
                "type=" + type +
                ", value=" + value +
                '}';
    }
}
