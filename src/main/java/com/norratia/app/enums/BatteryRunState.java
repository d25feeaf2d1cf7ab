/*
 * Maps each battery run state to a fixed integer code (0, 1 or 2), which getValue returns.
 */
package com.norratia.app.enums;

public enum BatteryRunState {
    Stand(0),
    Charging(1),
    Discharging(2);

    private final int value;

    BatteryRunState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
