/*
 * Checks helpers in Utils. They sort scanned names and cloud serials into device kinds, convert
 * picked times to stored values and back, and show device clocks. Others check inputs against a
 * range text, compare versions, pick a label by language, read charger replies, and turn bytes
 * into hex and bits. One test changes the default time zone and the stored account, so it restores
 * the zone in a finally block.
 */
package com.norratia.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilsTest {

    @Test
    fun scannedNamesAreSortedIntoDeviceKinds() {
        // the demo inverter logger is a three-phase ASW inverter
        val inverter = "HC:L1107P4810001"
        assertTrue(Utils.isInvertFromSN(inverter) && Utils.isAswThreePhaseInvertFromSN(inverter))
        assertTrue(Utils.isThreePhaseInvertFromSN(inverter))
        assertFalse(Utils.isTQInvertFromSN(inverter) || Utils.isSRInvertFromSN(inverter))
        // A leading X before HC: still names a TQ inverter, and TQ counts as three-phase.
        assertTrue(Utils.isTQInvertFromSN("XHC:L1130A4810001") && Utils.isThreePhaseInvertFromSN("XHC:L1130A4810001"))
        // SR inverters are expected not to count as three-phase.
        assertTrue(Utils.isSRInvertFromSN("HC:L1140A4810001") && !Utils.isThreePhaseInvertFromSN("HC:L1140A4810001"))
        // the demo battery logger is a low-voltage battery; "SN:B36" names are 3.6 kWh batteries
        assertTrue(Utils.isBmsFromSN("HC:L101E44810001") && !Utils.is3K6BmsFromSN("HC:L101E44810001"))
        assertTrue(Utils.isBmsFromSN("SN:B3612345") && Utils.is3K6BmsFromSN("SN:B3612345"))
        assertTrue(Utils.isHighBmsFromSN("HC:L1030A4810001") && Utils.isAllBmsFromSN("HC:L1030A4810001"))
        // The kinds exclude each other: a high-voltage battery is not a plain battery, and a
        // battery is not an inverter.
        assertFalse(Utils.isBmsFromSN("HC:L1030A4810001") || Utils.isInvertFromSN("HC:L101E44810001"))
        // chargers and meters advertise their bare serial
        assertTrue(Utils.isChargerFromSN("E010H84810001") && !Utils.isSpecicalChargerFromSN("E010H84810001"))
        assertTrue(Utils.isSpecicalChargerFromSN("E0110A4810001"))
        assertTrue(Utils.isMeterFromSN("M0010A4810001") && !Utils.isChargerFromSN("M0010A4810001"))
        // a name may also carry the device's own serial (the demo inverter and battery)
        assertTrue(Utils.isAswThreePhaseInvertFromSN("SN:H013HC4810001"))
        assertTrue(Utils.isBmsFromSN("B003NC4810001") && !Utils.isInvertFromSN("B003NC4810001"))
    }

    @Test
    fun onlyTheAppsDevicesAreListed() {
        assertTrue(Utils.checkDevice("HC:L1107P4810001"))
        assertTrue(Utils.checkDevice("E010H84810001"))
        // a logger whose serial is not set yet is listed, to be reported as such
        assertTrue(Utils.checkDevice("SN:"))
        assertFalse(Utils.checkDevice("Headphones"))
        // A null name gives false.
        assertFalse(Utils.checkDevice(null))
    }

    @Test
    fun cloudInverterSerialsGiveTheSeries() {
        // These two serials differ only in their fourth character, yet only the first is
        // three-phase.
        assertTrue(Utils.isThreePhaseInvertFromDeviceSN("H013HC4810001"))
        assertFalse(Utils.isThreePhaseInvertFromDeviceSN("H011HC4810001"))
        assertTrue(Utils.isTQInvertFromDeviceSN("H021HC4810001") && Utils.isThreePhaseInvertFromDeviceSN("H021HC4810001"))
        assertTrue(Utils.isSRInvertFromDeviceSN("H031HC4810001"))
        assertFalse(Utils.isSRInvertFromDeviceSN(null))
    }

    @Test
    fun pickedTimesBecomeStoredValuesAndBack() {
        // A picked HH:mm loses its colon, and null gives an empty string.
        assertEquals("0800", Utils.convertDate2Time("08:00"))
        assertEquals("1405", Utils.convertDate2Time("14:05"))
        assertEquals("", Utils.convertDate2Time(null))
        // stored values compare as text in the same order as times
        assertTrue(Utils.convertDate2Time("08:00") < Utils.convertDate2Time("12:00"))
        // The reverse pads to four digits first, so "800" becomes 08:00.
        assertEquals("08:00", Utils.convertTime2Date("800"))
        assertEquals("14:05", Utils.convertTime2Date(Utils.convertDate2Time("14:05")))
    }

    @Test
    fun periodsPastMidnightAreOverTime() {
        // A period whose end is before its start, as 22:00 to 02:00, runs past midnight; equal
        // start and end is not over time.
        assertTrue(Utils.isOverTime("22:00-02:00"))
        assertFalse(Utils.isOverTime("08:00-12:00"))
        assertFalse(Utils.isOverTime("00:00-00:00"))
    }

    @Test
    fun deviceClocksAreShownAsDateTime() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            // With UTC as the default zone, a ten-digit seconds value and text already in the
            // output form give the same result; an empty value stays empty.
            assertEquals("2024-01-02 03:04:05", Utils.transferFormatDate("1704164645"))
            assertEquals("2024-01-02 03:04:05", Utils.transferFormatDate("2024-01-02 03:04:05"))
            assertEquals("", Utils.transferFormatDate(""))
            assertEquals("GMT+00:00", Utils.getCurrentTimezoneOffset())
            // charger times shift by the zone stored with the account, not the phone's
            com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication())
            // The account zone is read through EssSpHelp, so the utility library is initialised
            // with the application first; with no zone stored the offset is 0.
            EssSpHelp.release()
            assertEquals(0, Utils.getTimezoneOffsetMinuteByUser())
            EssSpHelp.setUserInfo("""{"userTimezone":"Asia/Shanghai"}""")
            // Asia/Shanghai is eight hours ahead of UTC: 8 × 60 = 480 minutes.
            assertEquals(480, Utils.getTimezoneOffsetMinuteByUser())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun inputsAreCheckedAgainstTheItemRange() {
        // A square bracket includes its bound and a round one excludes it, so 100 is inside
        // [0,100] but not [0,100). A non-number, a range without brackets and null all give false.
        assertTrue(Utils.checkInRange("100", "[0,100]"))
        assertTrue(Utils.checkInRange("-12.5", "[-20,0]"))
        assertFalse(Utils.checkInRange("100", "[0,100)"))
        assertFalse(Utils.checkInRange("101", "[0,100]"))
        assertFalse(Utils.checkInRange("abc", "[0,100]"))
        assertFalse(Utils.checkInRange("5", "0"))
        assertFalse(Utils.checkInRange("5", null))
    }

    @Test
    fun versionsCompareByNumberPerPart() {
        // Parts compare as numbers, so 10 beats 9 where text order would not, and 3.3 equals
        // 3.3.0.
        assertEquals(1, Utils.compareVersion("3.3.10", "3.3.9"))
        assertEquals(0, Utils.compareVersion("3.3", "3.3.0"))
        assertEquals(-1, Utils.compareVersion("3.2.9", "3.3"))
    }

    @Test
    fun onlyWholeNumbersAreSentAsNumbers() {
        assertTrue(Utils.isNumeric("12"))
        assertTrue(Utils.isNumeric("-5"))
        assertFalse(Utils.isNumeric("12.5"))
        // An 11-digit whole number is rejected too, so size counts as well as form.
        assertFalse(Utils.isNumeric("99999999999"))
        assertFalse(Utils.isNumeric(null))
    }

    @Test
    fun labelsFollowTheLanguage() {
        val label = """{"cn":"工作模式","en":"Work mode","de":"Betriebsart"}"""
        // The label is JSON keyed by cn, en and de. zh picks cn, and an unknown language falls
        // back to en. Text that is not JSON comes back unchanged, and null gives an empty string.
        assertEquals("工作模式", Utils.convertLanguage2Country(label, "zh"))
        assertEquals("Betriebsart", Utils.convertLanguage2Country(label, "de"))
        assertEquals("Work mode", Utils.convertLanguage2Country(label, "fr"))
        assertEquals("GMT Offset :GMT 1:00", Utils.convertLanguage2Country("GMT Offset :GMT 1:00", "de"))
        assertEquals("", Utils.convertLanguage2Country(null, "en"))
    }

    @Test
    fun chargerRepliesReportTheStatusByte() {
        // 00 means success. For the sub-coded items the first byte echoes the sub-command, so
        // after the echo 0000 succeeds and 0003 does not, and a reply with only the echo fails.
        assertTrue(Utils.iotMcuConfigCmdParse("work_mode", "00"))
        assertFalse(Utils.iotMcuConfigCmdParse("work_mode", "01"))
        // sub-coded writes echo the sub-command first
        assertTrue(Utils.iotMcuConfigCmdParse("charging_mode", "2d0000"))
        assertFalse(Utils.iotMcuConfigCmdParse("power_limit", "190003"))
        assertFalse(Utils.iotMcuConfigCmdParse("power_limit", "19"))
    }

    @Test
    fun advertisementBytesBecomeHexAndBits() {
        assertEquals("8899a5", Utils.bytesToHexString(byteArrayOf(0x88.toByte(), 0x99.toByte(), 0xa5.toByte())))
        // Each hex digit becomes four bits, high bit first: a5 gives 1010 0101.
        assertEquals("10100101", Utils.hexToBinary("a5"))
        assertEquals("", Utils.bytesToHexString(null))
    }
}
