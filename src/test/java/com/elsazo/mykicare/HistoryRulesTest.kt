package com.elsazo.mykicare

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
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

    /** mstat: a dot on each day with readings, coloured by the day's maximum; other months load as the strip scrolls. */
    @Test
    fun monthStats() {
        val email = "month@history.example"
        AppHost.cloud.addAccount(email, "pw")
        val phone = OtherPhone(email, "pw")
        val mia = phone.addChild("Mia")
        phone.addThermometer(0x3C0001, mia)
        val today = LocalDate.now()
        val maxima = mapOf(1L to listOf(36.0), 2L to listOf(35.0, 36.1), 3L to listOf(38.0), 4L to listOf(38.1, 37.0))
        maxima.forEach { (ago, temps) -> temps.forEachIndexed { i, t -> phone.reading(0x3C0001, today.minusDays(ago).atTime(10, i), t) } }
        phone.send("cmd" to "r", "d" to 0x3C0001, "t" to 35.5, "b" to 80)
        val earlier = today.minusMonths(2).withDayOfMonth(15)
        phone.reading(0x3C0001, earlier.atTime(8, 0), 39.0)
        val host = launchLoggedIn(email, "pw")

        val history = HistoryScreen.open(host, "Mia")
        val days = (0L..5L).map { today.minusDays(it) }
        val dots = listOf(blue, blue, orange, orange, red, null)
        host.runUntil { history.dots(days) == dots } // a month before this one answers later
        assertEquals(dots, history.dots(days))
        history.day(earlier)
        assertTrue(host.runUntil { history.dot(earlier) == red })
        assertEquals(earlier.month.getDisplayName(TextStyle.FULL, Locale.getDefault()) + ", " + earlier.year, history.monthName)
        // the items brought over from this week keep no dot of the days they showed before
        assertEquals(List(9) { null }, history.dots((1L..9L).map { earlier.plusDays(it) }))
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
            history.day(day).performClick()
            assertTrue(host.runUntil { history.bars().isNotEmpty() })
            assertEquals(mapOf("$day 00:00" to 36.5, "$day 23:59" to 37.5), history.bars().mapValues { it.value.temp })
            phone.close()
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
