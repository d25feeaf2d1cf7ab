/*
 * Jackson-mapped pair of "bps" and "protocol" strings that a picker lists by protocol text.
 */
package com.norratia.app.bean;

import com.contrarywind.interfaces.IPickerViewData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class InverterProtocolBean implements IPickerViewData {

    @JsonProperty("bps")
    private String bps;

    @JsonProperty("protocol")
    private String protocol;

    public String getBps() {
        return bps;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getPickerViewText() {
        return protocol;
    }
}
