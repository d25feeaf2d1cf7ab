/*
 * Holds a named time-of-day range and checks whether two ranges overlap, allowing a range to run
 * past midnight.
 */
package com.norratia.app.bean

import java.time.Duration
import java.time.LocalTime

data class TimePeriod(
    val id: String,
    var start: LocalTime,
    var end: LocalTime
) {
    init {
        // When end is earlier than start, end is recomputed as start plus the gap wrapped forward
        // one day. For example, 22:00 to 02:00 gives -20h + 24h = 4h, so end stays 02:00 with any
        // fraction of a second dropped.
        if (end < start) {
            val offset = Duration.between(start, end).plusDays(1)
            end = start.plusSeconds(offset.seconds)
        }
    }

    /**
     * A period with the same id is never counted as overlapping, so a period can be checked
     * against a list that contains itself.
     */
    fun overlaps(other: TimePeriod): Boolean {
        if (other.id == id) {
            return false
        }
        if (contains(other.start, start, end) || contains(start, other.start, other.end)) {
            return true
        }
        // Zero-length periods contain no time, so equal starts or equal ends are what catch them.
        return start == other.start || end == other.end
    }

    /**
     * The range includes from and excludes to, and wraps when from is after to. For example, 22:00
     * to 02:00 contains 01:00.
     */
    private fun contains(time: LocalTime, from: LocalTime, to: LocalTime): Boolean =
        if (from <= to) !time.isBefore(from) && time.isBefore(to) else !time.isBefore(from) || time.isBefore(to)
}
