/*
 * Independent Kotlin extension helpers for activity launch, EditText text and keyboard, throttled
 * clicks, lenient parsing, RSA encryption, hex and byte conversion, and time formatting. Most
 * parsers catch failures and return a fallback value (0, -1, "" or "00:00") instead of throwing.
 * Some helpers build on others: toIntArrayList uses safeToInt, fromByteArray uses getSize, and
 * getNotNullUpperCaseText uses getNotNullText.
 */
package com.norratia.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import org.json.JSONArray
import org.json.JSONObject
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import javax.crypto.Cipher

/**
 * T is reified, so the target class comes from the call site, e.g.
 * startActivity<SomeActivity>(bundle); a null bundle adds no extras.
 */
inline fun <reified T : Activity> Activity.startActivity(bundle: Bundle? = null) {
    val intent = Intent(this, T::class.java)
    bundle?.apply { intent.putExtras(this) }
    startActivity(intent)
}

fun EditText.getNotNullText(): String {
    // A null text gives "", and surrounding whitespace is trimmed.
    return text?.toString()?.trim().orEmpty()
}

fun EditText.getNotNullUpperCaseText(): String {
    // A fixed English locale keeps the case mapping independent of the device language.
    return getNotNullText().uppercase(Locale.ENGLISH)
}

fun EditText.openKeyBoard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun EditText.hideKeyBoard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}


/**
 * The first click always fires because last starts at 0. Each later click runs only if more than
 * intervalMill ms have passed since the previous accepted click finished. The timestamp is set
 * after block returns.
 */
fun View.clickWithLimit(intervalMill: Int = 1000, block: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        var last = 0L
        override fun onClick(v: View) {
            if (System.currentTimeMillis() - last > intervalMill) {
                block(v)
                last = System.currentTimeMillis()
            }
        }
    })
}

fun Any.isEmpty(content: Any?): Boolean {
    // Only the argument is checked. A null, an empty String, an empty Collection, Array or
    // JSONArray counts as empty; everything else does not.
    if (content == null || content == "") return true
    if (content is Collection<*> && content.size == 0) return true
    if (content is Array<*> && content.size == 0) return true
    if (content is JSONArray && content.length() == 0) return true
    return false
}

/**
 * Unparsable or missing (null) input gives errValue, -1 by default. safeToInt gives 0 instead.
 * An OTA reply without step or progress (a version, readyOTA or fileInfo answer) lands here as null.
 */
fun String?.safeToFloat(errValue: Float = -1f): Float {
    return try {
        this?.toFloat() ?: errValue
    } catch (e: Exception) {
        errValue
    }
}

fun String.safeToInt(): Int {
    return try {
        // Decimal text such as "12.5" fails toInt and yields 0.
        this.toInt()
    } catch (e: Exception) {
        0
    }
}

fun String.safeToDouble(errValue: Double = 0.0): Double {
    return try {
        this.toDouble()
    } catch (e: Exception) {
        errValue
    }
}

fun String.toIntArrayList(): ArrayList<Int> {
    val str = this
    // "[1, 2,x]" gives [1, 2, 0]. An empty string splits into one empty piece, so it gives [0].
    val list = str.removePrefix("[").removeSuffix("]").split(",")
    return arrayListOf<Int>().apply {
        list.forEach {
            add(it.trim().safeToInt())
        }
    }
}

/**
 * Stops at the first item the predicate accepts; an empty array gives false.
 */
fun JSONArray.any(predicate: (Any) -> Boolean): Boolean {
    for (i in 0 until length()) {
        val item = get(i)
        if (predicate(item)) {
            return true
        }
    }
    return false
}

fun isSameControlValue(value1: String?, value2: String?): Boolean {
    return if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) false
    else if (value1 == value2) true
    else value1!!.toDoubleOrNull()?.toInt().let { it != null && it == value2!!.toDoubleOrNull()?.toInt() }
}

/**
 * Encrypts the UTF-8 bytes with the embedded X.509 public key using RSA with PKCS#1 padding and
 * returns Base64 text. Any failure, including input too long for one RSA block, returns "".
 */
fun String.rsaEncode(): String = try {
    val key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVg7RFDLMGM4O98d1zWKI5RQanjci3iY4qlpgsH76fUn3GnZtqjbRk37lCQDv6AhgPNXRPpty81+g909/c4yzySKaPCcDZv7KdCRB1mVxkq+0z4EtKx9EoTXKnFSDBaYi2srdal1tM3gGOsNTDN58CzYPXnDGPX7+EHS1Mm4aVDQIDAQAB"
    val publicKey = KeyFactory.getInstance("RSA")
        .generatePublic(X509EncodedKeySpec(Base64.decode(key, 0))) as RSAPublicKey
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
    Base64.encodeToString(cipher.doFinal(this.toByteArray(Charset.forName("UTF-8"))), Base64.DEFAULT)
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

fun String.toTimeString(): String {
    return try {
        // "0930" gives "09:30"; characters after the fourth are ignored, and input shorter than
        // four characters gives "00:00".
        this.substring(0, 2) + ":" + this.substring(2, 4)
    } catch (e: Exception) {
        "00:00"
    }
}

fun JSONObject.safeGet(key: String?): Any {
    return try {
        // A missing or null key gives "" instead of a JSONException.
        this.get(key)
    } catch (e: Exception) {
        ""
    }
}

fun String.hexStringToByteArray(): ByteArray {
    val len = this.length
    val data = ByteArray(len / 2)
    for (i in 0 until len step 2) {
        // "0aFF" gives [10, -1]. An odd length or a non-hex pair throws.
        val hexPairValue = this.substring(i, i + 2).toInt(16)
        data[i / 2] = hexPairValue.toByte()
    }
    return data
}

// Masks the value to the byte width reported by getSize(); 8-byte values are returned unchanged.
fun Long.fromByteArray(): Long {
    // Example: 300 has size 2, so it is masked with 0xFFFF and stays 300.
    val byteSize = when (this.getSize()) {
        1 -> 0xFF
        2 -> 0xFFFF
        4 -> 0xFFFFFFFF
        else -> return this
    }.toLong()
    return this.and(byteSize)
}


// Big-endian; each byte is shifted as a Long before being added.
fun ByteArray.toLong(): Long {
    var value: Long = 0
    this.forEachIndexed { index, byte ->
        value += (byte.toLong() and 0xff) shl ((size - index - 1) * 8)
    }
    return value
}


fun Long.getSize(): Int {
    // Negative values are at most 255, so they report size 1.
    return when {
        this <= 255 -> 1
        this <= 65535 -> 2
        this <= 4294967295 -> 4
        else -> 8
    }
}

fun String.toDefault(): String {
    // Both null-free empty text and "" become "--".
    return if (TextUtils.isEmpty(this)) "--" else this
}

fun <T> List<List<T>>.flattenToList(): List<T> {
    // Returns a new list containing the inner lists' elements in order.
    return this.flatten().toMutableList()
}

fun minutesToTime(min: Int): String {
    var hours = min / 60
    val minutes = min % 60
    // 24 hours are subtracted once, so 1500 minutes (25 h) gives "01:00".
    if (hours >= 24) {
        hours -= 24
    }
    return "%02d:%02d".format(hours, minutes)
}
