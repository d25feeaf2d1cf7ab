/*
 * Holds one Bluetooth device found by a scan, plus the state the bind flow tracks for it: network
 * config, bind step, error text and parallel settings. It travels between Android components as a
 * Parcelable. getName supplies the serial that getTypeName, getTypeIcon and the is* checks pass to
 * Utils. getName prefers deviceSN and otherwise copies the Bluetooth name into it. writeToParcel,
 * readFromParcel and the Parcel constructor must keep one identical field order.
 */
package com.norratia.app.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.norratia.app.R;
import com.norratia.app.enums.DeviceBindStep;
import com.norratia.app.utils.Utils;

public class BleDevice implements Parcelable {

    /**
     * May be null when built with the no-argument constructor; getName and getAddress then return
     * "".
     */
    public BluetoothDevice device;

    public boolean needConfig;      //是否是未配网的
    public boolean canRetry = true;    //是否可以重试
    public boolean isBinded;        //是否已绑定
    public boolean isOTA;              //是否是OTA升级模式
    public boolean needAes;         //是否需要aes加密
    public int rssi;        //信号强度

    /**
     * Defaults to true, so a newly built device starts out selected.
     */
    public boolean selected = true;
    public DeviceBindStep bindStep = DeviceBindStep.Unknown; //绑定步骤
    public String bleErrorMsg = "";    //蓝牙连接错误日志
    public String bindErrorMsg = "";   //绑定错误日志
    public String downstreamSN = "";    //下级设备序列号（SN）
    public int netType = 0; //并机类型
    public int parallelMode = 0;     //并机模式

    /**
     * Serial used as the display name; once it is non-empty, getName returns it and no longer
     * reads the Bluetooth name.
     */
    public String deviceSN = "";

    public byte[] scanRecord;       //广播原始数据

    /**
     * The scan record array is stored as given, not copied, so later changes by the caller show
     * through.
     */
    public BleDevice(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    public BleDevice(BluetoothDevice device) {
        this(device, null);
    }

    public BleDevice() {
        this(null, null);
    }

    /**
     * Picks the unnetworked or networked label from needConfig alone.
     */
    public String configStr() {
        return StringUtils.getString(needConfig ? R.string.device_unnetworked : R.string.device_networked);
    }

    /**
     * Fills deviceSN from the Bluetooth name as a side effect. Example: deviceSN "" and Bluetooth
     * name "X" returns "X" and leaves deviceSN "X". If the Bluetooth name is null, deviceSN
     * becomes null and "" is returned; TextUtils.isEmpty(null) is true, so the next call tries the
     * device again.
     */
    public String getName() {
        if (!TextUtils.isEmpty(deviceSN)) {
            return deviceSN;
        }

        if (device != null) {
            deviceSN = device.getName();
            if (!TextUtils.isEmpty(deviceSN)) {
                return deviceSN;
            }
        }
        return "";
    }

    public String getAddress() {
        if (device != null) {
            return device.getAddress();
        }
        return "";
    }

    /**
     * First match wins: a serial that both isInvert and isCharger accept is labelled an inverter.
     * Anything none of the three checks accept falls through to the logger label.
     */
    public String getTypeName() {
        String typeName;
        if (this.isInvert()) {
            typeName = StringUtils.getString(R.string.inverter);
        } else if (this.isCharger()) {
            typeName = StringUtils.getString(R.string.charger);
        } else if (this.isMeter()) {
            typeName = StringUtils.getString(R.string.meter);
        } else {
            typeName = StringUtils.getString(R.string.logger);
        }

        return typeName;
    }

    /**
     * First match wins, so the SR and TQ checks must stay ahead of the generic isInvertFromSN or
     * those inverters would get the plain inverter icon. A serial no check accepts, including "",
     * gets the 3K BMS image.
     */
    public int getTypeIcon() {
        int iconId;
        if (Utils.isSRInvertFromSN(this.getName())) {
            iconId = R.mipmap.img_inverter_sr_bind;
        } else if (Utils.isTQInvertFromSN(getName())) {
            iconId = R.mipmap.img_inverter_tq_bind;
        } else if (Utils.isChargerFromSN(this.getName())) {
            iconId = R.mipmap.img_ev_charger_new;
        } else if (Utils.isInvertFromSN(this.getName())) {
            iconId = R.mipmap.img_inverter_asw_bind;
        } else if (Utils.isHighBmsFromSN(this.getName())) {
            iconId = R.mipmap.img_bms_high_bind;
        } else if (Utils.isMeterFromSN(this.getName())) {
            iconId = R.mipmap.ic_meter;
        } else if (Utils.is3K6BmsFromSN(this.getName())) {
            iconId = R.mipmap.img_battery_3k6_bind;
        } else {
            iconId = R.mipmap.img_bms_3k_2_bind;
        }
        return iconId;
    }

    public boolean isInvert() {
        return Utils.isInvertFromSN(this.getName());
    }

    public boolean isCharger() {
        return Utils.isChargerFromSN(this.getName());
    }

    public boolean isMeter() {
        return Utils.isMeterFromSN(this.getName());
    }

    /**
     * True when Utils accepts the serial through isThreePhaseInvertFromSN or isHighBmsFromSN.
     */
    public boolean isEthernetType() {
        return Utils.isThreePhaseInvertFromSN(getName()) || Utils.isHighBmsFromSN(getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as bytes 1 or 0, and bindStep as its ordinal. Any field added here must be
     * read back at the same position in both readers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeByte(this.needConfig ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canRetry ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBinded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOTA ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needAes ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rssi);
        dest.writeInt(this.netType);
        dest.writeInt(this.parallelMode);
        dest.writeByteArray(this.scanRecord);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // Stores the enum ordinal, with -1 marking null, so reordering DeviceBindStep constants
        // changes what an already written parcel decodes to.
        dest.writeInt(this.bindStep == null ? -1 : this.bindStep.ordinal());
        dest.writeString(this.bleErrorMsg);
        dest.writeString(this.bindErrorMsg);
        dest.writeString(this.downstreamSN);
        dest.writeString(this.deviceSN);
    }

    /**
     * Overwrites every field from the parcel, in the exact order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.device = source.readParcelable(BluetoothDevice.class.getClassLoader());
        this.needConfig = source.readByte() != 0;
        this.canRetry = source.readByte() != 0;
        this.isBinded = source.readByte() != 0;
        this.isOTA = source.readByte() != 0;
        this.needAes = source.readByte() != 0;
        this.rssi = source.readInt();
        this.netType = source.readInt();
        this.parallelMode = source.readInt();
        this.scanRecord = source.createByteArray();
        this.selected = source.readByte() != 0;
        int tmpBindStep = source.readInt();
        // -1 restores null; any other value indexes values(), and an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        this.bindStep = tmpBindStep == -1 ? null : DeviceBindStep.values()[tmpBindStep];
        this.bleErrorMsg = source.readString();
        this.bindErrorMsg = source.readString();
        this.downstreamSN = source.readString();
        this.deviceSN = source.readString();
    }

    /**
     * Repeats readFromParcel's sequence; both readers and writeToParcel have to change together.
     */
    protected BleDevice(Parcel in) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.needConfig = in.readByte() != 0;
        this.canRetry = in.readByte() != 0;
        this.isBinded = in.readByte() != 0;
        this.isOTA = in.readByte() != 0;
        this.needAes = in.readByte() != 0;
        this.rssi = in.readInt();
        this.netType = in.readInt();
        this.parallelMode = in.readInt();
        this.scanRecord = in.createByteArray();
        this.selected = in.readByte() != 0;
        int tmpBindStep = in.readInt();
        this.bindStep = tmpBindStep == -1 ? null : DeviceBindStep.values()[tmpBindStep];
        this.bleErrorMsg = in.readString();
        this.bindErrorMsg = in.readString();
        this.downstreamSN = in.readString();
        this.deviceSN = in.readString();
    }

    /**
     * Parcelable requires this to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel source) {
            return new BleDevice(source);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
