/*
 * Sorts a scanned Wi-Fi network into bands from one or more frequency readings; once set, a flag
 * is never turned off.
 */
package com.norratia.app.bean

class WifiScanResult {
    private var is24G = false
    private var is5G = false

    /**
     * Calling this with 2412 and then 5180 sets both flags, so is245G returns true and the other
     * two return false.
     */
    fun setFrequency(frequency: Int) {
        if (2401 <= frequency && frequency < 2500) {
            is24G = true
        }
        if (4901 <= frequency && frequency < 5900) {
            is5G = true
        }
    }

    fun is24G(): Boolean {
        return is24G && !is5G
    }

    fun is5G(): Boolean {
        return !is24G && is5G
    }

    fun is245G(): Boolean {
        return is24G && is5G
    }
}
