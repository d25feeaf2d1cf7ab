/*
 * Checks BleCmdUtils on two kinds of link. One carries JSON commands: a tid, a cmd and an act,
 * plus a data list of key and value items. The other carries binary charger frames that start with
 * 55AA, hold a little-endian length and end with a CRC32. The tests also rebuild a reply from
 * numbered packets, round-trip the hex helpers, and split a file into upload packets that merge
 * back. Offsets into the hex strings count hex digits, two per byte.
 */
package com.norratia.app.utils

import com.alibaba.fastjson.JSON
import com.norratia.app.bean.BleCmdBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.CRC32

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BleCmdUtilsTest {

    /**
     * Gives lower-case two-digit hex per byte; %02x on a negative Byte prints its low eight bits,
     * e.g. -86 as aa.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { String.format("%02x", it) }

    @Test
    fun localCommandsCarryTypedValuesAndTheSn() {
        val write = JSON.parseObject(BleCmdUtils.getWriteCmd("local", "10001", "3", listOf(
            BleCmdBean.NumberDataDTO().apply { k = "L021"; v = 1 },
            BleCmdBean.DataDTO().apply { k = "L020"; v = "Europe/Oslo" },
            BleCmdBean.LongNumberDataDTO().apply { k = "L094"; v = 1700000000L })))
        assertEquals("local", write.getString("cmd"))
        assertEquals("10001", write.getString("tid"))
        assertEquals("3", write.getString("act"))
        val data = write.getJSONArray("data")
        // Each item keeps its own value type: the number item's v comes back as an Integer and the
        // text item's as a string, while the long item is read with getLongValue.
        assertEquals(1, data.getJSONObject(0)["v"])
        assertEquals("Europe/Oslo", data.getJSONObject(1)["v"])
        assertEquals(1700000000L, data.getJSONObject(2).getLongValue("v"))

        val read = JSON.parseObject(BleCmdUtils.getReadCmdBySN("local", "10001", "1", "L112X",
            listOf(BleCmdBean.DataDTO().apply { k = "P002" })))
        assertEquals("L112X", read.getString("sn"))
        // Read items carry only a key; no v field is written for them.
        assertFalse(read.getJSONArray("data").getJSONObject(0).containsKey("v"))

        // getWriteCmdOnlyTid returns bytes, so they are turned into a string before parsing.
        val heartbeat = JSON.parseObject(String(BleCmdUtils.getWriteCmdOnlyTid(false, "10003", "f")))
        assertEquals("10003", heartbeat.getString("tid"))
        assertEquals("f", heartbeat.getString("act"))
    }

    @Test
    fun replyPacketsReassembleIntoTheReplyBean() {
        val body = """{"tid":"10002","cmd":"local","act":"1","code":"0","data":[{"k":"P002","v":"L1107P4810001"},{"k":"B157","v":"2","e":[{"bps":"9600","protocol":"CAN"}]}]}"""
            .toByteArray()
        // Two 03 packets as the device sends them: 03, type (0 = last), index LE16, length LE16, body
        val packets = listOf(body.copyOfRange(0, 40), body.copyOfRange(40, body.size)).mapIndexed { i, part ->
            byteArrayOf(3, if (i == 0) 1 else 0, i.toByte(), 0, part.size.toByte(), 0) + part
        }
        // Each packet stores its part's length as one low byte and a zero high byte, so a part
        // must stay under 128 bytes for toByte to keep it; the 40-byte first part does.
        val bodies = packets.map {
            // indexOf works here because the two packets differ; the index field should read back
            // as 0 and 1.
            assertEquals(packets.indexOf(it), BleCmdUtils.littleBytesToInt(BleCmdUtils.subByte(it, 2, 2)))
            // The body starts at byte 6 and is as long as the length field at bytes 4-5 says, so
            // any trailing bytes are dropped.
            BleCmdUtils.subByte(it, 6, BleCmdUtils.littleBytesToInt(BleCmdUtils.subByte(it, 4, 2)))
        }
        // mergeBytes joins the bodies in list order; the split falls mid-text, so the JSON parses
        // only once both halves are joined.
        val reply = JSON.parseObject(BleCmdUtils.mergeBytes(bodies).decodeToString(), BleCmdBean::class.java)
        assertEquals("10002", reply.tid)
        assertEquals("L1107P4810001", reply.data.first { it.k == "P002" }.v)
        // The e items' picker text is expected to be their protocol value.
        assertEquals("CAN", reply.data.first { it.k == "B157" }.e[0].pickerViewText)
        // The first byte is the low one: 0x34 + 0x12 × 256 = 0x1234.
        assertEquals(0x1234, BleCmdUtils.littleBytesToInt(byteArrayOf(0x34, 0x12)))
    }

    @Test
    fun chargerFrameParsesAtTheManagersOffsetsAndEndsWithItsCrc() {
        val frame = BleCmdUtils.getGreenWriteCmdByHex("0100", "0700", "1500")
        val hex = hex(frame)
        assertEquals("55aa", hex.substring(0, 4))
        // length LE16 = bytes after 55AA
        assertEquals(frame.size - 2, BleCmdUtils.littleBytesToInt(BleCmdUtils.subByte(frame, 2, 2)))
        // Hex digits 16-19 are bytes 8-9 and 20-23 are bytes 10-11; the data runs from byte 12 up
        // to the last four bytes.
        assertEquals("0100", hex.substring(16, 20))
        assertEquals("0700", hex.substring(20, 24))
        assertEquals("1500", hex.substring(24, hex.length - 8))
        // The CRC32 covers every byte before it, the 55AA header included, and is stored
        // little-endian; toInt keeps its low 32 bits to match the Int read back.
        val crc = CRC32().apply { update(frame, 0, frame.size - 4) }.value
        assertEquals(crc.toInt(), BleCmdUtils.littleBytesToInt(BleCmdUtils.subByte(frame, frame.size - 4, 4)))
        // serials differ frame by frame
        assertNotEquals(hex.substring(8, 16), hex(BleCmdUtils.getGreenReadCmd("0100", "0900")).substring(8, 16))

        val text = hex(BleCmdUtils.getGreenWriteCmd("0000", "0000", "ab"))
        // getGreenWriteCmd sends its data as text, so "ab" arrives as its ASCII bytes 61 62,
        // whereas getGreenWriteCmdByHex above took "1500" as raw hex.
        assertEquals("6162", text.substring(24, text.length - 8))
        val ota = hex(BleCmdUtils.getGreenWriteCmdForOta("0400", "0100", 2, byteArrayOf(9)))
        // The OTA payload is preceded by the packet number as four little-endian bytes: 2 gives
        // 02000000, followed by the payload byte 09.
        assertEquals("0200000009", ota.substring(24, ota.length - 8))
    }

    @Test
    fun hexHelpersRoundTrip() {
        assertEquals("001A", BleCmdUtils.intToFixedLengthHexString(26, 4))
        assertEquals(26, BleCmdUtils.hexStringToInt("001a"))
        // Eight hex digits are read as a signed 32-bit value, so all ones gives -1.
        assertEquals(-1, BleCmdUtils.hexStringToInt("ffffffff"))
        // The second argument is the length in hex digits: "V1.0" fills 8 of them and zeros pad
        // the rest to 20.
        assertEquals("56312e30000000000000", BleCmdUtils.stringToHexString("V1.0", 20))
        assertEquals("{\"a\":1}", BleCmdUtils.hexStringToString(BleCmdUtils.stringToHexString("{\"a\":1}")))
        // Mixed case is accepted, and AA becomes the signed byte -86.
        assertArrayEquals(byteArrayOf(0x05, 0x7f, 0xAA.toByte()), BleCmdUtils.hexStringToBytes("057fAA"))
    }

    @Test
    fun otaFilesSplitIntoPacketsThatMergeBack() {
        val file = File.createTempFile("ota", ".bin").apply { deleteOnExit() }
        val bytes = ByteArray(1001) { it.toByte() }
        file.writeBytes(bytes)
        val charger = BleCmdUtils.File2bytesForCharger(file)
        // Charger packets hold 400 bytes, with the remainder in the last one: 1001 = 400 + 400 +
        // 201.
        assertEquals(listOf(400, 400, 201), charger.map { it.size })
        assertArrayEquals(bytes, BleCmdUtils.mergeBytes(charger))
        // File2bytes splits by its own size, which is checked here only by merging back.
        assertArrayEquals(bytes, BleCmdUtils.mergeBytes(BleCmdUtils.File2bytes(file)))
    }
}
