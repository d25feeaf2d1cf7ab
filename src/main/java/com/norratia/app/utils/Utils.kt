package com.norratia.app.utils

import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.norratia.app.R
import com.norratia.app.bean.BmsConfigTreeData
import com.norratia.app.enums.EssUrls
import com.norratia.app.ui.activity.WebActivity
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object Utils {

    //<editor-fold desc="多语言">

    /**
     * Menu and item labels from the server are JSON objects with one text per language, keyed by
     * country code: {"cn":"…","en":"…","de":"…"}. The language code of the app is turned into
     * that key (zh -> cn, the others keep their code); a missing or empty text falls back to en.
     * Text that is not such an object (a label the app set itself) is shown as it is.
     */
    @JvmStatic
    fun convertLanguage2Country(text: String?, language: String?): String {
        if (TextUtils.isEmpty(text)) return ""
        if (!text!!.trim().startsWith("{")) return text
        return try {
            val labels = JSON.parseObject(text)
            val key = if (language == "zh") "cn" else language
            val label = labels.getString(key)
            if (!TextUtils.isEmpty(label)) label else labels.getString("en") ?: ""
        } catch (e: Exception) {
            text
        }
    }

    /**
     * Country code of the phone, e.g. "GB": the SIM's country, else the locale's.
     */
    @JvmStatic
    fun getCountry(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val sim = tm?.simCountryIso
        val country = if (!TextUtils.isEmpty(sim)) sim!! else Locale.getDefault().country
        return country.uppercase(Locale.ENGLISH)
    }
    //</editor-fold>

    //<editor-fold desc="时间">

    /**
     * A time picked as "HH:mm" to the value devices store: the digits "HHmm" as a number text,
     * e.g. "08:00" -> "0800", "14:05" -> "1405". Zero padded, so two values compare as text the
     * same as numbers. A value already in that form is kept; empty for no time or unreadable
     * text.
     */
    @JvmStatic
    fun convertDate2Time(date: String?): String {
        if (TextUtils.isEmpty(date)) return ""
        val text = date!!.trim()
        if (!text.contains(":")) return if (text.all { it.isDigit() }) text.padStart(4, '0') else ""
        val parts = text.split(":")
        val hour = parts[0].trim().toIntOrNull() ?: return ""
        val minute = parts[1].trim().toIntOrNull() ?: return ""
        return String.format(Locale.ENGLISH, "%02d%02d", hour, minute)
    }

    /**
     * A stored device time back to "HH:mm": "800" or "0800" -> "08:00", "1405" -> "14:05".
     */
    @JvmStatic
    fun convertTime2Date(value: String?): String {
        if (TextUtils.isEmpty(value)) return ""
        val digits = value!!.trim().replace(":", "").padStart(4, '0')
        return digits.substring(0, 2) + ":" + digits.substring(2, 4)
    }

    /**
     * A device clock value for display as "yyyy-MM-dd HH:mm:ss". The app writes clocks in that
     * form (getTimeZoneFormatTime); a device reporting epoch seconds (or milliseconds) gets them
     * formatted in the phone's time zone. Empty for no value.
     */
    @JvmStatic
    fun transferFormatDate(value: String?): String {
        if (TextUtils.isEmpty(value)) return ""
        val text = value!!.trim()
        if (text.all { it.isDigit() }) {
            val epoch = text.toLong()
            val millis = if (text.length > 10) epoch else epoch * 1000
            return SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(Date(millis))
        }
        return text
    }

    /**
     * The phone's current time as "yyyy-MM-dd HH:mm:ss", in the phone's time zone: the value
     * written to a device clock (RTC), together with the zone offset of getTimezoneOffsetMinute.
     */
    @JvmStatic
    fun getTimeZoneFormatTime(): String {
        val format = SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH)
        format.timeZone = TimeZone.getDefault()
        return format.format(Date())
    }

    /**
     * Offset of the phone's time zone from UTC now, in minutes (daylight saving included), e.g.
     * 60 in Berlin in winter.
     */
    @JvmStatic
    fun getTimezoneOffsetMinute(): Int {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
    }

    /**
     * Offset of the user's time zone (the one stored with the account) from UTC now, in minutes;
     * the phone's zone when the account has none.
     */
    @JvmStatic
    fun getTimezoneOffsetMinuteByUser(): Int {
        val userZone = EssSpHelp.getUserTimeZone()
        val zone = if (TextUtils.isEmpty(userZone)) TimeZone.getDefault() else TimeZone.getTimeZone(userZone)
        return zone.getOffset(System.currentTimeMillis()) / 60000
    }

    /**
     * The phone's time zone offset as shown next to charts, e.g. "GMT+08:00" or "GMT-05:30".
     */
    @JvmStatic
    fun getCurrentTimezoneOffset(): String {
        val minutes = getTimezoneOffsetMinute()
        val sign = if (minutes < 0) "-" else "+"
        return String.format(Locale.ENGLISH, "GMT%s%02d:%02d", sign, abs(minutes) / 60, abs(minutes) % 60)
    }

    /**
     * Elapsed seconds as "mm:ss", e.g. 75 -> "01:15".
     */
    @JvmStatic
    fun convert2Minute(seconds: Int): String {
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60)
    }

    @JvmStatic
    fun isSameDay(a: Calendar, b: Calendar): Boolean {
        return isSameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    @JvmStatic
    fun isSameMonth(a: Calendar, b: Calendar): Boolean {
        return isSameYear(a, b) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
    }

    @JvmStatic
    fun isSameYear(a: Calendar, b: Calendar): Boolean {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
    }

    /**
     * A charging period "HH:mm-HH:mm" whose end comes before its start runs past midnight into
     * the next day, e.g. "22:00-02:00". "00:00-00:00" (no period) does not.
     */
    @JvmStatic
    fun isOverTime(time: String?): Boolean {
        if (TextUtils.isEmpty(time) || !time!!.contains("-")) return false
        val start = time.substringBefore("-").trim()
        val end = time.substringAfter("-").trim()
        return end < start
    }
    //</editor-fold>

    //<editor-fold desc="数值">

    /**
     * Lowercase hex of bytes, e.g. [0x88, 0x99] -> "8899".
     */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    /**
     * Hex to bits, four per hex digit, e.g. "a5" -> "10100101".
     */
    @JvmStatic
    fun hexToBinary(hex: String): String {
        val sb = StringBuilder(hex.length * 4)
        for (c in hex) {
            sb.append(Integer.toBinaryString(Character.digit(c, 16)).padStart(4, '0'))
        }
        return sb.toString()
    }

    /**
     * True for a whole number that fits an Int ("12", "-5"), which callers then send as a JSON
     * number; "12.5" or text is sent as a string.
     */
    @JvmStatic
    fun isNumeric(text: String?): Boolean {
        return text?.toIntOrNull() != null
    }

    @JvmStatic
    fun str2double(text: String?): Double {
        return text?.trim()?.toDoubleOrNull() ?: 0.0
    }

    /**
     * Whether input is a number inside range, written "[min,max]" ("[" and "]" include the bound,
     * "(" and ")" exclude it), e.g. "50" is in "[0,100]" and "100" is not in "[0,100)". Input
     * that is not a number, and a range in another form, are not in range.
     */
    @JvmStatic
    fun checkInRange(input: String?, range: String?): Boolean {
        val value = input?.trim()?.toDoubleOrNull() ?: return false
        val text = range?.trim() ?: return false
        if (text.length < 5 || !text.contains(",")) return false
        val open = text.first()
        val close = text.last()
        if ((open != '[' && open != '(') || (close != ']' && close != ')')) return false
        val min = text.substring(1, text.indexOf(',')).trim().toDoubleOrNull() ?: return false
        val max = text.substring(text.indexOf(',') + 1, text.length - 1).trim().toDoubleOrNull() ?: return false
        val aboveMin = if (open == '[') value >= min else value > min
        val belowMax = if (close == ']') value <= max else value < max
        return aboveMin && belowMax
    }

    /**
     * Compares dotted versions part by part as numbers: "3.3.10" is newer than "3.3.9", and
     * "3.3" equals "3.3.0". Returns -1, 0 or 1 as a is older, the same or newer than b.
     */
    @JvmStatic
    fun compareVersion(a: String?, b: String?): Int {
        val partsA = (a ?: "").split(".")
        val partsB = (b ?: "").split(".")
        for (i in 0 until maxOf(partsA.size, partsB.size)) {
            val va = partsA.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            val vb = partsB.getOrNull(i)?.filter { it.isDigit() }?.toIntOrNull() ?: 0
            if (va != vb) return if (va < vb) -1 else 1
        }
        return 0
    }
    //</editor-fold>

    //<editor-fold desc="设备 SN">
    /*
     * Bluetooth names are a serial with a prefix ("HC:", "XHC:" or "SN:"), mostly a logger's;
     * chargers and meters advertise their bare serial. A serial is a kind letter, a three-digit
     * model code and the batch, e.g. L1107P4810001 (logger) or H013HC4810001 (inverter):
     *   loggers: L101 low-voltage battery (3.2 kWh packs), L102 low-voltage 3.6 kWh, L103
     *   high-voltage battery, L110 three-phase ASW inverter, L111 single-phase ASW, L112 ASW for
     *   parallel systems, L113 TQ (three-phase), L114 SR inverter; older 3.6 kWh batteries
     *   advertise "SN:B36<serial>".
     *   devices: H01x ASW inverter (H013 three-phase), H02x TQ, H03x SR, B0xx low-voltage
     *   battery, E0xx EV charger (E011 must be paired over Bluetooth first), M0xx meter.
     */

    private fun serialOf(name: String?): String {
        var serial = name?.trim() ?: return ""
        for (prefix in LOGGER_PREFIXES) {
            if (serial.startsWith(prefix)) {
                serial = serial.removePrefix(prefix).removePrefix(":").trim()
                break
            }
        }
        return serial
    }

    private fun serialStarts(name: String?, vararg codes: String): Boolean {
        val serial = serialOf(name)
        return codes.any { serial.startsWith(it) }
    }

    /**
     * Whether a scanned name is one of the app's devices: a logger name (also one whose serial is
     * not set yet, "SN:") or a known serial. Other Bluetooth devices are not listed.
     */
    @JvmStatic
    fun checkDevice(name: String?): Boolean {
        if (name == null) return false
        if (LOGGER_PREFIXES.any { name.startsWith("$it:") }) return true
        return isInvertFromSN(name) || isAllBmsFromSN(name) || isChargerFromSN(name) || isMeterFromSN(name)
    }

    @JvmStatic
    fun isInvertFromSN(name: String?): Boolean {
        return serialStarts(name, "L11", "H0")
    }

    @JvmStatic
    fun isAswThreePhaseInvertFromSN(name: String?): Boolean {
        return serialStarts(name, "L110", "H013")
    }

    @JvmStatic
    fun isTQInvertFromSN(name: String?): Boolean {
        return serialStarts(name, "L113", "H02")
    }

    @JvmStatic
    fun isSRInvertFromSN(name: String?): Boolean {
        return serialStarts(name, "L114", "H03")
    }

    @JvmStatic
    fun isThreePhaseInvertFromSN(name: String?): Boolean {
        return isAswThreePhaseInvertFromSN(name) || isTQInvertFromSN(name)
    }

    /**
     * Low-voltage batteries.
     */
    @JvmStatic
    fun isBmsFromSN(name: String?): Boolean {
        return serialStarts(name, "L101", "L102", "B36", "B0")
    }

    @JvmStatic
    fun is3K6BmsFromSN(name: String?): Boolean {
        return serialStarts(name, "L102", "B36")
    }

    @JvmStatic
    fun isHighBmsFromSN(name: String?): Boolean {
        return serialStarts(name, "L103")
    }

    @JvmStatic
    fun isAllBmsFromSN(name: String?): Boolean {
        return isBmsFromSN(name) || isHighBmsFromSN(name)
    }

    @JvmStatic
    fun isChargerFromSN(name: String?): Boolean {
        return serialStarts(name, "E0")
    }

    /**
     * Chargers that must be paired (bonded) before the app may log in to them.
     */
    @JvmStatic
    fun isSpecicalChargerFromSN(name: String?): Boolean {
        return serialStarts(name, "E011")
    }

    @JvmStatic
    fun isMeterFromSN(name: String?): Boolean {
        return serialStarts(name, "M0")
    }

    /**
     * The ...FromDeviceSN checks take an inverter's own serial (from the cloud), not a scanned
     * name.
     */
    @JvmStatic
    fun isTQInvertFromDeviceSN(sn: String?): Boolean {
        return sn?.trim()?.startsWith("H02") == true
    }

    @JvmStatic
    fun isSRInvertFromDeviceSN(sn: String?): Boolean {
        return sn?.trim()?.startsWith("H03") == true
    }

    @JvmStatic
    fun isThreePhaseInvertFromDeviceSN(sn: String?): Boolean {
        return sn?.trim()?.startsWith("H013") == true || isTQInvertFromDeviceSN(sn)
    }
    //</editor-fold>

    //<editor-fold desc="充电桩">

    /**
     * Whether a charger accepted a setting: the reply's status byte is 00. Writes that carry a
     * two-byte sub-command (charging mode, power limit, OCPP, LED level) get it echoed first, so
     * their status is the third byte; the others start with it.
     */
    @JvmStatic
    fun iotMcuConfigCmdParse(itemCode: String?, reply: String): Boolean {
        val statusAt = when (itemCode) {
            "charging_mode", "power_limit", "ocpp_setting", "led_level" -> 4
            else -> 0
        }
        return reply.length >= statusAt + 2 && reply.substring(statusAt, statusAt + 2) == "00"
    }

    /**
     * The battery switches of a charger (charge_soc, bms_comm_timeout, battery_count,
     * battery_capacity) are written back as the setting text read from the charger with its last
     * "#" field toggled, so that text must have been read; otherwise the write is refused. The
     * fragment is the charger settings page asking.
     */
    @JvmStatic
    fun specialTypeCheckRules(data: BmsConfigTreeData.DataDTO.ItemsDTO?, fragment: Fragment): Boolean {
        val cmdStr = data?.cmdStr
        if (TextUtils.isEmpty(cmdStr) || !cmdStr!!.contains("#")) {
            TipDialog.show(StringUtils.getString(R.string.set_failed), WaitDialog.TYPE.ERROR, 800)
            return false
        }
        return true
    }
    //</editor-fold>

    //<editor-fold desc="界面">

    /**
     * Reads a text file from the app's assets, e.g. a bundled menu; "" when it can't be read.
     */
    @JvmStatic
    fun getJson(context: Context?, fileName: String): String {
        if (context == null) return ""
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Shows or hides the password typed in et, keeping the cursor at the end.
     */
    @JvmStatic
    fun setPwdEditText(et: EditText?, show: Boolean) {
        if (et == null) return
        et.transformationMethod =
            if (show) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        et.setSelection(et.text?.length ?: 0)
    }

    @JvmStatic
    fun setPwdText(tv: TextView?, show: Boolean?) {
        tv?.transformationMethod =
            if (show == true) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
    }

    /**
     * A button colour for its state: as it is when enabled, half transparent when disabled.
     */
    @JvmStatic
    fun getColorInt(color: Int, enabled: Boolean): Int {
        return if (enabled) color else (color and 0x00ffffff) or (0x80 shl 24)
    }

    @JvmStatic
    fun drawableToBitmap(width: Int, height: Int, drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 0 day, 1 night, any other value follows the system.
     */
    @JvmStatic
    fun setDarkMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    @JvmStatic
    fun isDarkModeEnabled(context: Context?): Boolean {
        val uiMode = context?.resources?.configuration?.uiMode ?: return false
        return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Makes the privacy policy and user agreement names in tv's text links to those pages, as the
     * privacy dialog does.
     */
    @JvmStatic
    fun setupPrivacy(tv: TextView) {
        LinkBuilder.on(tv)
            .addLink(privacyLink(StringUtils.getString(R.string.privacy_key)) {
                if ("zh" == EssSpHelp.getLanguage().language) EssUrls.PrivacyZh.getUrl() else EssUrls.Privacy.getUrl()
            })
            .addLink(privacyLink(StringUtils.getString(R.string.privacy_user_key)) {
                if ("zh" == EssSpHelp.getLanguage().language) EssUrls.UserPrivacyZh.getUrl() else EssUrls.UserPrivacy.getUrl()
            })
            .build()
    }

    private fun privacyLink(text: String, url: () -> String): Link {
        return Link(text)
            .setTextColor(ColorUtils.getColor(R.color.blue_dark))
            .setTextColorOfHighlightedLink(ColorUtils.getColor(R.color.blue_dark))
            .setHighlightAlpha(0f)
            .setUnderlined(false)
            .setBold(false)
            .setOnClickListener(object : Link.OnClickListener {
                override fun onClick(clickedText: String) {
                    WebActivity.open(ActivityUtils.getTopActivity(), url())
                }
            })
    }

    /**
     * Opens the app's page in Google Play, or in the browser when the store app is missing.
     */
    @JvmStatic
    fun openGooglePlay(context: Context?) {
        if (context == null) return
        val packageName = context.packageName
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.setPackage("com.android.vending")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(web)
        }
    }
    //</editor-fold>

    //<editor-fold desc="蓝牙 / Wi-Fi">

    @JvmStatic
    fun isBtOpen(): Boolean {
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
    }

    /**
     * Whether a Bluetooth scan can run: Bluetooth on and, before Android 12, location on too.
     */
    @JvmStatic
    fun btEnable(): Boolean {
        if (!isBtOpen()) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return true
        val lm = com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return lm != null && LocationManagerCompat.isLocationEnabled(lm)
    }

    /**
     * Name of the Wi-Fi the phone is connected to, without quotes; null when there is none.
     */
    @JvmStatic
    fun getWIFISSID(context: Context?): String? {
        val wm = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return null
        val ssid = wm.connectionInfo?.ssid ?: return null
        if (ssid == WifiManager.UNKNOWN_SSID) return null
        return ssid.removeSurrounding("\"")
    }
    //</editor-fold>

    private const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private val LOGGER_PREFIXES = arrayOf("XHC", "HC", "SN")
}
