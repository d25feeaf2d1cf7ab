/*
 * Serializable pair of a Wi-Fi network name and its password.
 */
package com.norratia.app.bean

import java.io.Serializable

class WifiInfo :Serializable{
    var ssid: String = ""
    var password: String = ""
}
