// Stand-in for the app's battery loggers over Bluetooth LE (low- and high-voltage BMS): a JSON-family device whose pack voltage follows its cells and whose commands act on the battery.
package com.norratia.standin.ble;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers as its seed block gives them (LV: B0xx/B1xx, times L005…, clock B152; HV: C0xx, relays C050 as
 * {@code [charge,discharge,negative,shunt,pre-charge]}, clock C048). The pack voltage (B011) is the sum of the
 * cell voltages (B014). Commands: {@code C116+n} opens (1) or closes (0) relay n; {@code bcuRsSwitch} restarts
 * the rack, whose relays come back as they power on; {@code bcuFrSwitch} puts the settings back to their
 * factory values.
 */
public class BatteryDevice extends JsonDevice {

    /** The registers as the battery left the factory (its seed block). */
    private final Map<String, String> factory;

    public BatteryDevice(JSONObject device, JSONObject ble) {
        super(device, ble);
        JSONArray cells = JSON.parseArray(reg("B014").isEmpty() ? "[]" : reg("B014"));
        if (!cells.isEmpty()) {
            BigDecimal sum = BigDecimal.ZERO;
            for (int i = 0; i < cells.size(); i++) sum = sum.add(cells.getBigDecimal(i));
            regs.put("B011", sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        factory = new LinkedHashMap<>(regs);
    }

    @Override
    protected String written(String k, String v) {
        if (k.startsWith("C116+")) {
            int n = Integer.parseInt(k.substring(5));
            JSONArray relays = JSON.parseArray(reg("C050"));
            if (n < 0 || n >= relays.size() || !("0".equals(v) || "1".equals(v))) return "1";
            relays.set(n, Integer.parseInt(v));
            regs.put("C050", relays.toJSONString());
            regs.remove(k);
        } else if ("bcuRsSwitch".equals(k) && "1".equals(v)) {
            regs.put("C050", factory.get("C050"));
            regs.remove(k);
        } else if ("bcuFrSwitch".equals(k) && "1".equals(v)) {
            regs.clear();
            regs.putAll(factory);
        }
        return super.written(k, v);
    }
}
