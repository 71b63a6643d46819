/*
 * Follows the measurement history from a child's page and holds the history helpers.
 * OtherPhone.reading converts a past reading to UTC and sends it as history before the app logs
 * in. HistoryScreen.open then taps the calendar on the child's page and waits until a calendar dot
 * shows. HistoryScreen reads the strip's day items by counting back from this week's Sunday, along
 * with their dot drawables and the chart's per-minute data. The test checks today's and
 * yesterday's dots and charts, the edit dialog, sharing the chart as an image and closing back to
 * the child's page.
 */
package com.elsazo.mykicare

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elsazo.mykicare.graph.GraphicData
import com.elsazo.mykicare.graph.HistoryTempGraphic
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.MeasurementHistoryFragment
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendarAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/**
 * A fixed screen size and density keeps the calendar strip's layout the same from run to run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class HistoryJobTest {

    @Test
    fun history() {
        val email = "job@history.example"
        AppHost.cloud.addAccount(email, "pw")
        val phone = OtherPhone(email, "pw")
        val mia = phone.addChild("Mia")
        phone.addThermometer(0x3B0001, mia)
        val today = LocalDate.now()
        val yesterday = today.minusDays(1)
        phone.reading(0x3B0001, yesterday.atTime(9, 30), 37.2)
        // Today's reading goes as a live r message, yesterday's as a temp_history record.
        phone.send("cmd" to "r", "d" to 0x3B0001, "t" to 38.4, "b" to 80)
        // The comment "1" is what today's chart shows as treatment 1.
        phone.send("cmd" to "addcomment", "id" to mia, "comment" to "1"); phone.next("addcomment_")
        val host = launchLoggedIn(email, "pw")
        val main = host.top as MainActivity

        val history = HistoryScreen.open(host, "Mia")
        assertTrue(main.isHistoryFragmentVisible)
        assertEquals(R.drawable.oval_calendar_indicator_red, history.dot(today))
        // today has readings, so it is selected and its chart drawn, with the medicine given
        assertTrue(host.runUntil { history.bars().isNotEmpty() })
        // Minutes with no data hold zero, so dropping zeros leaves only the 38.4 reading.
        assertEquals(listOf(38.4), history.bars().values.map { it.temp }.filter { it != 0.0 })
        assertEquals(listOf(1), history.bars().values.map { it.treatment }.filter { it != 0 })

        assertTrue(host.runUntil { history.dot(yesterday) == R.drawable.oval_calendar_indicator_orange })
        history.day(yesterday).performClick()
        assertTrue(host.runUntil { history.bars().keys.firstOrNull()?.startsWith("$yesterday") == true })
        // Yesterday's chart holds one bar, keyed by the local time the reading was stored at, not
        // its UTC time.
        assertEquals(mapOf("$yesterday 09:30" to 37.2), history.bars().mapValues { it.value.temp })

        history.button(R.id.btn_edit_child).performClick(); host.step()
        assertEquals("Mia", host.dialog()!!.findViewById<EditText>(R.id.edit_profile_name).text.toString())
        host.dialog()!!.findViewById<View>(R.id.edit_btn_close).performClick(); host.step()

        history.button(R.id.btn_share_history).performClick(); host.step()
        // The share is the last intent sent outside the app: a PNG passed as a stream.
        val share = host.outside.last()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        assertNotNull(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertTrue(File(host.app.cacheDir, "images/shared_image.png").length() > 0)

        history.button(R.id.btn_close_history).performClick(); host.run(300)
        assertTrue(main.supportFragmentManager.fragments.none { it is MeasurementHistoryFragment })
        assertFalse(main.isHistoryFragmentVisible)
        assertTrue(host.childPage("Mia")!!.requireView().isShown)
        phone.close()
    }
}

/** A reading the thermometer stored at this local time, sent by another client as its history. */
fun OtherPhone.reading(devid: Int, at: LocalDateTime, temp: Double) {
    // The local time is converted to UTC before sending; at UTC+2, 09:30 local goes as 07:30,
    // which the app must shift back to show at 09:30.
    val utc = at.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
    send("cmd" to "temp_history", "devid" to devid, "getat" to utc.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
        "temps" to JsonArray().apply { add(JsonPrimitive(temp)) })
    next("temp_history_")
}

/** The measurement history as the user sees it: the calendar strip, its days and the day's chart. */
class HistoryScreen(private val host: AppHost, private val fragment: MeasurementHistoryFragment) {
    /**
     * Looked up on every access, so each read sees the fragment's current view and strip.
     */
    private val view get() = fragment.requireView()
    private val calendar get() = view.findViewById<SingleRowCalendar>(R.id.single_row_calendar)

    val monthName: String get() = view.findViewById<TextView>(R.id.txt_month_name).text.toString()

    fun button(id: Int): View = view.findViewById(id)

    /**
     * The coming Sunday, or today when today is Sunday; the strip's last item is that day.
     */
    private val sunday get() = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))

    /**
     * Counts back from the last item: with 371 items and a date three days before that Sunday, the
     * position is 371 - 1 - 3 = 367.
     */
    private fun position(date: LocalDate) = calendar.adapter!!.itemCount - 1 - ChronoUnit.DAYS.between(date, sunday).toInt()

    /** The day's item, scrolled into view (the strip ends with this week's Sunday). */
    fun day(date: LocalDate): View {
        // Scroll, then step, so the item's view holder is laid out before it is looked up.
        calendar.scrollToPosition(position(date))
        host.step()
        val item = calendar.findViewHolderForAdapterPosition(position(date))!!.itemView
        assertEquals("${date.dayOfMonth}", item.findViewById<TextView>(R.id.tv_date_calendar_item).text.toString())
        return item
    }

    /**
     * Null when the indicator is hidden; otherwise the resource id its drawable was created from.
     */
    private fun dotOf(item: View): Int? = item.findViewById<ImageView>(R.id.calendar_indicator)
        .takeIf { it.visibility == View.VISIBLE }?.let { shadowOf(it.drawable).createdFromResId }

    /** The drawable of the day's dot, or null when it shows none. */
    fun dot(date: LocalDate): Int? = dotOf(day(date))

    fun dots(days: List<LocalDate>): List<Int?> = days.map { dot(it) }

    /** The dot of each day in view. */
    fun shown(): Map<LocalDate, Int?> = (0 until calendar.childCount).map { calendar.getChildAt(it) }.associate {
        sunday.minusDays((calendar.adapter!!.itemCount - 1 - calendar.getChildAdapterPosition(it)).toLong()) to dotOf(it)
    }

    /** The dot of the item that showed one day once the strip reuses it for another, as it does while scrolling. */
    fun reused(from: LocalDate, to: LocalDate): Int? {
        // Rebinding the holder of one day to another's position, as recycling does, shows whether
        // a dot from the first day is left behind.
        val holder = calendar.getChildViewHolder(day(from)) as SingleRowCalendarAdapter.CalendarViewHolder
        (calendar.adapter as SingleRowCalendarAdapter).bindViewHolder(holder, position(to))
        return dotOf(holder.itemView)
    }

    /** The chart's minutes with a reading or a treatment ("yyyy-MM-dd HH:mm"), in order. */
    fun bars(): Map<String, GraphicData> {
        val chart = view.findViewById<ViewGroup>(R.id.measurement_history_graph_container)
        if (chart.childCount == 0) return emptyMap()
        // graphDataList is private, so it is read by reflection from the chart view.
        @Suppress("UNCHECKED_CAST")
        val list = HistoryTempGraphic::class.java.getDeclaredField("graphDataList")
            .apply { isAccessible = true }.get(chart.getChildAt(0)) as List<GraphicData>
        // One entry per minute of the day: 24 × 60 = 1 440.
        assertEquals(24 * 60, list.size)
        // Only minutes with a temperature or treatment are kept, keyed by their hour string;
        // associateBy keeps list order, and a repeated key would keep the later entry.
        return list.filter { it.temp != 0.0 || it.treatment != 0 }.associateBy { it.hour }
    }

    companion object {
        /** Presses the calendar button on the child's page; returns once the month's stats are in. */
        fun open(host: AppHost, child: String): HistoryScreen {
            host.childPage(child)!!.requireView().findViewById<View>(R.id.cl_calendar).performClick()
            // the app's clock stands still until the stats are in, as a quick server's answer would be
            val main = host.top as MainActivity
            var screen: HistoryScreen? = null
            // Each pass re-finds the fragment, since it may exist before its view does, and stops
            // once any visible day shows a dot.
            assertTrue(host.waitUntil {
                val fragment = main.supportFragmentManager.fragments.filterIsInstance<MeasurementHistoryFragment>().firstOrNull()
                screen = fragment?.takeIf { it.view != null }?.let { HistoryScreen(host, it) }
                screen?.let { s -> (0 until s.calendar.childCount).any {
                    s.calendar.getChildAt(it).findViewById<View>(R.id.calendar_indicator).visibility == View.VISIBLE } } == true
            })
            return screen!!
        }
    }
}
