package com.elsazo.mykicare

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elsazo.mykicare.graph.HistoryTempGraphic
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.MeasurementHistoryFragment
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class HistoryExploreTest {
    @Test
    fun explore() {
        val email = "explore@history.example"
        AppHost.cloud.addAccount(email, "pw")
        val phone = OtherPhone(email, "pw")
        val mia = phone.addChild("Mia")
        phone.addThermometer(0x3A0001, mia)
        val f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        val now = LocalDateTime.now(ZoneOffset.UTC)
        phone.send("cmd" to "r", "d" to 0x3A0001, "t" to 38.4, "b" to 80)
        phone.send("cmd" to "addcomment", "id" to mia, "comment" to "1"); phone.next("addcomment_")
        val hist = com.google.gson.JsonObject().apply {
            addProperty("cmd", "temp_history"); addProperty("devid", 0x3A0001); addProperty("getat", now.minusDays(1).format(f))
            add("temps", com.google.gson.JsonArray().apply { add(36.5); add(37.0) })
        }
        println("TZ " + java.util.TimeZone.getDefault().id)
        val field = OtherPhone::class.java.getDeclaredField("client").apply { isAccessible = true }
        (field.get(phone) as org.java_websocket.client.WebSocketClient).send(hist.toString())
        phone.next("temp_history_")
        hist.addProperty("getat", now.minusDays(35).format(f))
        (field.get(phone) as org.java_websocket.client.WebSocketClient).send(hist.toString())
        phone.next("temp_history_")
        println("HIST " + AppHost.cloud.state().history(mia))
        val host = launchLoggedIn(email, "pw")
        val page = host.childPage("Mia")!!
        page.requireView().findViewById<View>(R.id.cl_calendar)!!.performClick()
        host.run(1500)
        val main = host.top as MainActivity
        println("fragments " + main.supportFragmentManager.fragments + " visible " + main.isHistoryFragmentVisible)
        val hf = main.supportFragmentManager.fragments.filterIsInstance<MeasurementHistoryFragment>().first()
        val v = hf.requireView()
        println("texts " + host.texts())
        val cal = v.findViewById<SingleRowCalendar>(R.id.single_row_calendar)
        for (i in 0 until cal.childCount) {
            val item = cal.getChildAt(i)
            val ind = item.findViewById<ImageView>(R.id.calendar_indicator)
            println("item ${item.findViewById<TextView>(R.id.tv_day_calendar_item).text} ${item.findViewById<TextView>(R.id.tv_date_calendar_item).text} ind ${ind.visibility} ${ind.drawable?.let { shadowOf(it).createdFromResId }} sel ${item.findViewById<View>(R.id.click_indicator) != null}")
        }
        val g = v.findViewById<ViewGroup>(R.id.measurement_history_graph_container)
        println("graph children ${g.childCount} h=${g.height}")
        if (g.childCount > 0) {
            val gr = g.getChildAt(0) as HistoryTempGraphic
            val list = HistoryTempGraphic::class.java.getDeclaredField("graphDataList").apply { isAccessible = true }.get(gr) as List<com.elsazo.mykicare.graph.GraphicData>
            println("bars ${list.size} " + list.filter { it.temp != 0.0 || it.treatment != 0 })
        }
        host.screenshot(java.io.File("target-jhist/hist.png"))
        fun items(tag: String) { println("== $tag month ${v.findViewById<TextView>(R.id.txt_month_name).text}"); for (i in 0 until cal.childCount) {
            val item = cal.getChildAt(i)
            val ind = item.findViewById<ImageView>(R.id.calendar_indicator)
            println("item ${item.findViewById<TextView>(R.id.tv_day_calendar_item).text} ${item.findViewById<TextView>(R.id.tv_date_calendar_item).text} ind ${ind.visibility} ${ind.drawable?.let { shadowOf(it).createdFromResId }} sel ${item.findViewById<View>(R.id.click_indicator) != null}")
        } }
        fun bars() { val gr = g.getChildAt(0) as HistoryTempGraphic
            val list = HistoryTempGraphic::class.java.getDeclaredField("graphDataList").apply { isAccessible = true }.get(gr) as List<com.elsazo.mykicare.graph.GraphicData>
            println("bars ${list.size} first ${list.first().hour} " + list.filter { it.temp != 0.0 || it.treatment != 0 }) }
        println("ids red ${R.drawable.oval_calendar_indicator_red} orange ${R.drawable.oval_calendar_indicator_orange} blue ${R.drawable.oval_calendar_indicator_blue}")
        // tap Wed 16
        val orig = cal.calendarChangesObserver
        cal.calendarChangesObserver = object : com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver {
            override fun whenSelectionChanged(isSelected: Boolean, position: Int, date: java.util.Date) {
                println("SEL $isSelected $position $date"); Exception().stackTrace.take(12).forEach { println("   at $it") }
                orig.whenSelectionChanged(isSelected, position, date)
            }
        }
        val it16 = (0 until cal.childCount).map { cal.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_date_calendar_item).text == "16" }
        println("pos16 " + cal.getChildAdapterPosition(it16) + " holderpos " + cal.getChildViewHolder(it16).bindingAdapterPosition + " clickable " + it16.hasOnClickListeners())
        println("click " + it16.performClick())
        host.run(800)
        items("after 16"); bars()
        (0 until cal.childCount).map { cal.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_date_calendar_item).text == "15" }.performClick()
        host.run(800)
        items("after 15"); bars()
        cal.scrollToPosition(330)
        host.run(800)
        items("scroll 330")
        cal.smoothScrollBy(-1500, 0)
        host.run(1500)
        items("scroll left")
        cal.scrollBy(-1500, 0)
        host.run(1500)
        items("scroll left2")
        v.findViewById<View>(R.id.btn_edit_child).performClick(); host.run(300)
        println("edit dialog " + host.dialog() + " " + host.texts())
        host.dialog()?.dismiss(); host.step()
        v.findViewById<View>(R.id.btn_share_history).performClick(); host.run(300)
        println("outside " + host.outside.map { it.toString() + " " + it.extras?.keySet()?.map { k -> k + "=" + it.extras?.get(k) } })
        println("file " + java.io.File(host.app.cacheDir, "images/shared_image.png").length())
        v.findViewById<View>(R.id.btn_close_history).performClick(); host.run(500)
        println("after close fragments " + main.supportFragmentManager.fragments + " visible " + main.isHistoryFragmentVisible + " texts " + host.texts())
    }
}
