/*
 * Carries an OTA command or reply as a plain mutable holder of eleven String fields, each with a
 * getter and setter that return or store the value as given, without any checks. Every field is a
 * String, including progress and length, so numbers arrive as text and callers must parse them. A
 * new instance has all fields null until they are set.
 */
package com.norratia.app.ble;

/**
 * OTA control message and reply, sent and read as bare JSON. Unset fields are left out of the
 * JSON, e.g. {"cmd":"OTA","act":"version","device":"logger"}; replies carry value, or step and
 * progress while the file is sent and installed.
 */
public class BleOtaBean {

    private String cmd;
    private String act;
    private String device;
    private String type;
    private String value;
    private String step;
    private String progress;
    private String version;
    private String length;
    private String md5;
    private String sha256;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * Held as text, so the caller must parse a reply's progress before doing arithmetic with it;
     * it is null when the reply has none.
     */
    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The length, md5 and sha256 values are kept as strings exactly as they were set; this class
     * does not check them against any file.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }
}
