package com.norratia.app.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Local BLE command and its reply: {"cmd":"local","tid":"10001","act":"1","code":"0","data":[{"k":..,"v":..}]}.
 * Requests carry k (the item's actCode) and, for writes, v; replies carry every value as text.
 */
public class BleCmdBean {

    private String tid;
    private String cmd;
    private String act;
    private String code;
    private List<DataDTO> data;

    public BleCmdBean() {
    }

    /**
     * A reply handed over as the command text and the text of its data list.
     */
    public BleCmdBean(String cmdStr, String byteListString) {
        this.cmd = cmdStr;
        this.data = JSON.parseArray(byteListString, DataDTO.class);
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One item as text: k is the actCode, v the value (absent on reads); e is the list of
     * baud-rate/protocol options a battery gives with B157.
     */
    public static class DataDTO {
        private String k;
        private String v;
        private List<InverterProtocolBean> e;

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public List<InverterProtocolBean> getE() {
            return e;
        }

        public void setE(List<InverterProtocolBean> e) {
            this.e = e;
        }
    }

    /**
     * One written item whose value goes out as a JSON number.
     */
    public static class NumberDataDTO {
        private String k;
        private int v;

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }
    }

    /**
     * One written item whose value is a long number, such as epoch seconds.
     */
    public static class LongNumberDataDTO {
        private String k;
        private long v;

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public long getV() {
            return v;
        }

        public void setV(long v) {
            this.v = v;
        }
    }
}
