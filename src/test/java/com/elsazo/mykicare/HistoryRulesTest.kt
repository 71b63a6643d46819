package com.elsazo.mykicare

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class HistoryRulesTest {
    private val red = R.drawable.oval_calendar_indicator_red
    private val orange = R.drawable.oval_calendar_indicator_orange
    private val blue = R.drawable.oval_calendar_indicator_blue

    /** mstat: a dot on each day with readings, coloured by the day's maximum; other months (this one a year ago too) load as the strip scrolls. */
    @Test
    fun monthStats() {
        val email = "month@history.example"
        AppHost.cloud.addAccount(email, "pw")
        val phone = OtherPhone(email, "pw")
        val mia = phone.addChild("Mia")
        phone.addThermometer(0x3C0001, mia)
        val today = LocalDate.now()
        val earlier = today.minusMonths(2).withDayOfMonth(15)
        val readings = mapOf(today.minusDays(1) to listOf(36.0), today.minusDays(2) to listOf(35.0, 36.1),
            today.minusDays(3) to listOf(38.0), today.minusDays(4) to listOf(38.1, 37.0), earlier to listOf(39.0))
        readings.forEach { (day, temps) -> temps.forEachIndexed { i, t -> phone.reading(0x3C0001, day.atTime(10, i), t) } }
        // this month a year ago, as far back as the strip goes
        val lastYear = maxOf(today.minusYears(1).withDayOfMonth(1), today.with(DayOfWeek.MONDAY).minusWeeks(52))
        phone.reading(0x3C0001, lastYear.atTime(10, 0), 37.0)
        phone.send("cmd" to "r", "d" to 0x3C0001, "t" to 35.5, "b" to 80)
        val dots = mapOf(today to blue, today.minusDays(1) to blue, today.minusDays(2) to orange,
            today.minusDays(3) to orange, today.minusDays(4) to red, earlier to red)
        val host = launchLoggedIn(email, "pw")

        val history = HistoryScreen.open(host, "Mia")
        // days of a month before this one get their dots when that month's stats answer
        host.runUntil { history.shown() == history.shown().mapValues { dots[it.key] } }
        assertEquals(history.shown().mapValues { dots[it.key] }, history.shown())
        assertEquals(dots.keys - earlier, history.shown().filterValues { it != null }.keys)
        assertNull(history.reused(today.minusDays(4), today.minusDays(5)))
        history.day(earlier)
        assertTrue(host.runUntil { history.dot(earlier) == red })
        assertEquals(earlier.month.getDisplayName(TextStyle.FULL, Locale.getDefault()) + ", " + earlier.year, history.monthName)
        history.day(lastYear)
        assertTrue(host.runUntil { history.dot(lastYear) == orange })
        phone.close()
    }

    /**
     * tzshifts: mstat days are the phone's days; a selected day's stat spans its local midnights,
     * so its chart holds that day's readings only.
     */
    @Test
    fun timeZone() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val email = "zone@history.example"
            AppHost.cloud.addAccount(email, "pw")
            val phone = OtherPhone(email, "pw")
            val mia = phone.addChild("Mia")
            phone.addThermometer(0x3D0001, mia)
            val day = LocalDate.now().minusDays(2)
            phone.reading(0x3D0001, day.minusDays(1).atTime(23, 59), 38.5)
            phone.reading(0x3D0001, day.atTime(0, 0), 36.5)
            phone.reading(0x3D0001, day.atTime(23, 59), 37.5)
            phone.reading(0x3D0001, day.plusDays(1).atTime(0, 0), 35.5)
            val host = launchLoggedIn(email, "pw")

            val history = HistoryScreen.open(host, "Mia")
            val days = listOf(day.minusDays(1), day, day.plusDays(1))
            host.runUntil { history.dots(days) == listOf(red, orange, blue) }
            assertEquals(listOf(red, orange, blue), history.dots(days))
            host.run(500)
            assertEquals(emptyMap<String, Any>(), history.bars()) // today has no readings: an empty chart
            history.day(day).performClick()
            assertTrue(host.runUntil { history.bars().isNotEmpty() })
            assertEquals(mapOf("$day 00:00" to 36.5, "$day 23:59" to 37.5), history.bars().mapValues { it.value.temp })
            phone.close()
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
