package com.norratia.app.utils

import com.alibaba.fastjson.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32

/**
 * Builds what the app writes over BLE and reads the bytes it gets back.
 *
 * Inverters, batteries, meters and loggers take one JSON command per write:
 * {"cmd":"local","tid":"10001","act":"1","data":[{"k":"P002"}]} (act "1" reads, "3" writes; the
 * parallel screens add "sn"). Their replies come in packets of 03, type, index (LE16),
 * length (LE16) and body, which [subByte], [littleBytesToInt] and [mergeBytes] take apart.
 *
 * Chargers take binary frames: 55AA, length (LE16, the bytes after 55AA), serial (LE32),
 * operation code, function code, data, CRC32 (LE32, over all bytes before it).
 */
object BleCmdUtils {

    /**
     * The charger login password. The device's value is not known here; it goes in this constant.
     */
    const val GreenPwd = ""

    /** Bytes per packet of an inverter/battery/logger OTA file. */
    private const val OTA_PACKET_SIZE = 512

    /** Bytes per packet of a charger OTA file (the packet count sent in the OTA header uses 400). */
    internal const val CHARGER_OTA_PACKET_SIZE = 400

    private val HEADER = byteArrayOf(0x55, 0xAA.toByte())

    private val serialNumber = AtomicInteger(0)

    fun getReadCmd(src: String, tid: String, type: String, data: List<Any?>): String {
        return buildCmd(src, tid, type, null, data)
    }

    fun getWriteCmd(src: String, tid: String, type: String, data: List<Any?>): String {
        return buildCmd(src, tid, type, null, data)
    }

    /**
     * A read addressed to one inverter of a parallel system.
     */
    fun getReadCmdBySN(src: String, tid: String, type: String, sn: String?, data: List<Any?>): String {
        return buildCmd(src, tid, type, sn, data)
    }

    fun getWriteCmdBySN(src: String, tid: String, type: String, sn: String?, data: List<Any?>): String {
        return buildCmd(src, tid, type, sn, data)
    }

    /**
     * A command with no items, such as the heartbeat {"tid":"10003","act":"f"}; withCmd adds
     * "cmd":"local".
     */
    fun getWriteCmdOnlyTid(withCmd: Boolean, tid: String, act: String): ByteArray {
        val cmd = JSONObject(true)
        if (withCmd) {
            cmd["cmd"] = "local"
        }
        cmd["tid"] = tid
        cmd["act"] = act
        return cmd.toJSONString().toByteArray()
    }

    private fun buildCmd(src: String, tid: String, type: String, sn: String?, data: List<Any?>): String {
        val cmd = JSONObject(true)
        cmd["cmd"] = src
        cmd["tid"] = tid
        cmd["act"] = type
        if (sn != null) {
            cmd["sn"] = sn
        }
        cmd["data"] = data
        return cmd.toJSONString()
    }

    fun hexStringToBytes(hex: String): ByteArray {
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }

    fun hexStringToInt(hex: String): Int {
        return java.lang.Long.parseLong(hex, 16).toInt()
    }

    /**
     * value as big-endian hex, zero-padded to length hex digits: (26, 4) gives "001A".
     */
    fun intToFixedLengthHexString(value: Int, length: Int): String {
        return String.format("%0${length}X", value)
    }

    fun hexStringToString(hex: String): String {
        return String(hexStringToBytes(hex), Charsets.UTF_8)
    }

    fun stringToHexString(str: String?): String {
        return (str ?: "").toByteArray(Charsets.UTF_8).joinToString("") { String.format("%02x", it) }
    }

    /**
     * The text's hex cut or right-padded with zeros to length hex digits.
     */
    fun stringToHexString(str: String?, length: Int): String {
        return stringToHexString(str).padEnd(length, '0').substring(0, length)
    }

    fun subByte(bytes: ByteArray, start: Int, length: Int): ByteArray {
        return bytes.copyOfRange(start, start + length)
    }

    /**
     * The bytes as an unsigned little-endian number.
     */
    fun littleBytesToInt(bytes: ByteArray): Int {
        var value = 0
        for (i in bytes.indices.reversed()) {
            value = (value shl 8) or (bytes[i].toInt() and 0xFF)
        }
        return value
    }

    fun mergeBytes(list: List<ByteArray>): ByteArray {
        var merged = ByteArray(0)
        list.forEach { merged += it }
        return merged
    }

    /**
     * The OTA file in packets, each written as it is.
     */
    fun File2bytes(file: File): List<ByteArray> {
        return splitFile(file, OTA_PACKET_SIZE)
    }

    fun File2bytesForCharger(file: File): MutableList<ByteArray> {
        return splitFile(file, CHARGER_OTA_PACKET_SIZE)
    }

    private fun splitFile(file: File, size: Int): MutableList<ByteArray> {
        val bytes = file.readBytes()
        val packets = mutableListOf<ByteArray>()
        var start = 0
        while (start < bytes.size) {
            packets.add(bytes.copyOfRange(start, minOf(start + size, bytes.size)))
            start += size
        }
        return packets
    }

    /**
     * A charger frame whose data field is the text's bytes (the login password, the Wi-Fi data).
     */
    fun getGreenWriteCmd(operationCode: String, functionCode: String, data: String): ByteArray {
        return buildGreenFrame(operationCode, functionCode, data.toByteArray(Charsets.UTF_8))
    }

    fun getGreenWriteCmdByHex(operationCode: String, functionCode: String, hex: String): ByteArray {
        return buildGreenFrame(operationCode, functionCode, hexStringToBytes(hex))
    }

    fun getGreenReadCmd(operationCode: String, functionCode: String): ByteArray {
        return buildGreenFrame(operationCode, functionCode, ByteArray(0))
    }

    /**
     * One packet of a charger OTA file: the packet index (LE32) followed by the packet.
     */
    fun getGreenWriteCmdForOta(operationCode: String, functionCode: String, index: Int, data: ByteArray): ByteArray {
        return buildGreenFrame(operationCode, functionCode, littleEndian(index.toLong(), 4) + data)
    }

    /**
     * The Wi-Fi network the charger joins, as the JSON text of the Wi-Fi frame's data field.
     */
    fun getGreenWifiData(ssid: String?, pwd: String?): String {
        val wifi = JSONObject(true)
        wifi["ssid"] = ssid
        wifi["pwd"] = pwd
        return wifi.toJSONString()
    }

    private fun buildGreenFrame(operationCode: String, functionCode: String, data: ByteArray): ByteArray {
        val body = littleEndian(serialNumber.incrementAndGet().toLong(), 4) +
                hexStringToBytes(operationCode) + hexStringToBytes(functionCode) + data
        // The length counts everything after 55AA: itself, the body and the CRC.
        val frame = HEADER + littleEndian((2 + body.size + 4).toLong(), 2) + body
        val crc = CRC32()
        crc.update(frame)
        return frame + littleEndian(crc.value, 4)
    }

    private fun littleEndian(value: Long, size: Int): ByteArray {
        return ByteArray(size) { (value shr (8 * it)).toByte() }
    }
}
