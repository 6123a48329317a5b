package com.rennoro.application.support.common.utils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * The present moment.
     */
    fun getCurrentDate(): Date {
        return Calendar.getInstance().time
    }

    /**
     * Property form of [getCurrentDate]; renamed on the JVM so both forms can exist.
     */
    val currentDate: Date
        @JvmName("currentDate") get() = getCurrentDate()

    /**
     * Whole calendar days from currentDate's day to deadline's day, in the device time zone;
     * times of day are ignored. 0 means the deadline is today, a negative value that it has
     * passed.
     */
    fun getDeadline(currentDate: Date, deadline: Date): Long {
        return dayNumber(deadline) - dayNumber(currentDate)
    }

    /**
     * Seconds from previousDate to currentDate (negative if previousDate is later).
     */
    fun timeDiffInSeconds(currentDate: Date, previousDate: Date): Long {
        return (currentDate.time - previousDate.time) / 1000
    }

    /**
     * Formats a stored year-month ("yyyy/MM", as the employment form saves it, or "yyyy-MM") as
     * e.g. "Mar 2019". Text in neither form is returned unchanged.
     */
    fun formatYearMonth(date: String): String {
        for (pattern in listOf("yyyy/MM", "yyyy-MM")) {
            val parsed = SimpleDateFormat(pattern, Locale.ENGLISH).parse(date, ParsePosition(0))
            if (parsed != null) return SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(parsed)
        }
        return date
    }

    private fun dayNumber(date: Date): Long {
        val localMillis = date.time + TimeZone.getDefault().getOffset(date.time)
        return localMillis.floorDiv(DAY_IN_MILLIS)
    }
}
