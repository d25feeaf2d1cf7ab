// Stand-in for the app's smart meters over Bluetooth LE: a JSON-family device whose commands clear its energy counters.
package com.norratia.standin.ble;

import com.alibaba.fastjson.JSONObject;

/**
 * Registers as its seed block gives them: CT ratio M020, wiring M021, imported and exported energy M010/M011
 * (kWh), clock M008. {@code M055} clears the energy counters, and so does {@code M056}, the reset of the meter's
 * recorded data.
 */
public class MeterDevice extends JsonDevice {

    public MeterDevice(JSONObject device, JSONObject ble) {
        super(device, ble);
    }

    @Override
    protected String written(String k, String v) {
        if (("M055".equals(k) || "M056".equals(k)) && "1".equals(v)) {
            regs.put("M010", "0");
            regs.put("M011", "0");
            regs.remove(k);
        }
        return super.written(k, v);
    }
}
