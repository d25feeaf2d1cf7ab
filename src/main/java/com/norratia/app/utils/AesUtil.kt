package com.norratia.app.utils

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CFB for the BLE link and the digests the app needs.
 *
 * For a device that asks for encryption the app makes a temporary key with [generateRandomFix],
 * sends its ASCII bytes to the device in clear and, once that write is done, saves it: one slot
 * for inverters/batteries/meters, one for chargers. Every later write is encrypted and every
 * notification decrypted as one unit, so each call starts the cipher afresh. With no key saved
 * the bytes pass unchanged.
 */
object AesUtil {

    private const val TRANSFORMATION = "AES/CFB/NoPadding"

    private const val KEY_LENGTH = 16

    private const val KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /**
     * The IV of the inverter/battery/meter link. The devices' IV is not known here; this zero IV
     * stands in its place until the device value is set here.
     */
    private val IV = ByteArray(16)

    /**
     * The IV of the charger link; not known here either, so the same zero IV stands in.
     */
    private val CHARGER_IV = ByteArray(16)

    private val random = SecureRandom()

    @Volatile
    private var tmpSecretKey: String? = null

    @Volatile
    private var chargerTmpSecretKey: String? = null

    /**
     * A new random key of 16 letters and digits.
     */
    fun generateRandomFix(): String {
        val key = StringBuilder()
        repeat(KEY_LENGTH) {
            key.append(KEY_CHARS[random.nextInt(KEY_CHARS.length)])
        }
        return key.toString()
    }

    fun saveTmpSecretKey(key: String) {
        tmpSecretKey = key
    }

    fun saveChargerTmpSecretKey(key: String) {
        chargerTmpSecretKey = key
    }

    fun clearTmpSecretKey() {
        tmpSecretKey = null
        chargerTmpSecretKey = null
    }

    fun encryptCFB(data: ByteArray): ByteArray {
        return cfb(Cipher.ENCRYPT_MODE, tmpSecretKey, IV, data)
    }

    fun decryptCFB(data: ByteArray?): ByteArray? {
        return data?.let { cfb(Cipher.DECRYPT_MODE, tmpSecretKey, IV, it) }
    }

    fun encryptChargerCFB(data: ByteArray): ByteArray {
        return cfb(Cipher.ENCRYPT_MODE, chargerTmpSecretKey, CHARGER_IV, data)
    }

    fun decryptChargerCFB(data: ByteArray?): ByteArray? {
        return data?.let { cfb(Cipher.DECRYPT_MODE, chargerTmpSecretKey, CHARGER_IV, it) }
    }

    private fun cfb(mode: Int, key: String?, iv: ByteArray, data: ByteArray): ByteArray {
        if (key == null) {
            return data
        }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(mode, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    fun parseByte2HexStr(bytes: ByteArray): String {
        return bytes.joinToString("") { String.format("%02X", it) }
    }

    /**
     * Each character XORed with the key's characters in turn; applying it twice gives the text
     * back, so one call encodes and the next decodes.
     */
    fun xorEncrypt(text: String?, key: String): String {
        val source = text ?: ""
        val result = CharArray(source.length)
        for (i in source.indices) {
            result[i] = (source[i].code xor key[i % key.length].code).toChar()
        }
        return String(result)
    }

    fun md5(text: String): String {
        return digest("MD5", text.toByteArray())
    }

    fun getFileMD5(file: File): String {
        return digest("MD5", file.readBytes())
    }

    fun getFileHash256(file: File): String {
        return digest("SHA-256", file.readBytes())
    }

    private fun digest(algorithm: String, bytes: ByteArray): String {
        return MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { String.format("%02x", it) }
    }
}
