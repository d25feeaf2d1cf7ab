/*
 * Checks that a TimePeriod from 22:00 to 06:00 keeps 06:00 as its end, and that overlaps holds for
 * 01:00–05:00 and 21:00–23:00 but not for 08:00–12:00.
 */
package com.norratia.app.bean

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalTime

class TimePeriodTest {

    private fun period(id: String, start: String, end: String) = TimePeriod(id, LocalTime.parse(start), LocalTime.parse(end))

    @Test
    fun anOvernightPeriodKeepsItsEndAndOverlapsThePeriodsItRunsInto() {
        val night = period("TCT_DISCHG0", "22:00", "06:00")
        val early = period("TCT_CHG0", "01:00", "05:00")
        val evening = period("TCT_CHG1", "21:00", "23:00")
        val day = period("TCT_CHG2", "08:00", "12:00")
        assertEquals(LocalTime.parse("06:00"), night.end)
        // Each pair is asked in both orders, so the overnight case must give the same answer
        // whichever period is the receiver.
        assertEquals(
            listOf(true, true, true, true, false, false),
            listOf(night.overlaps(early), early.overlaps(night), night.overlaps(evening), evening.overlaps(night), night.overlaps(day), day.overlaps(night))
        )
    }
}
