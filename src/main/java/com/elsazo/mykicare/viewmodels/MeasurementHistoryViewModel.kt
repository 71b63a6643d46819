/*
 * Runs a history screen: a one-row day calendar covering the current week and 52 earlier weeks, a
 * coloured dot per day from monthly temperature stats, and a minute-by-minute temperature graph
 * for a chosen day. While the calendar binds its days, it asks the activity's web socket for
 * monthly stats ("mstat") for each month and year not yet asked for. loadCurrentMonthStats puts
 * the returned stats into a companion set, which the binder and the selection rule then read.
 * Selecting a day sends a "stat" request, and drawHistoricalGraph draws only the first reply after
 * each selection. getMonthStatsFromBackend must run before initCalendar, because it is the only
 * place that sets the lateinit activity.
 */
package com.elsazo.mykicare.viewmodels

import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.R
import com.elsazo.mykicare.data.MonthlyStats
import com.elsazo.mykicare.graph.GraphicData
import com.elsazo.mykicare.graph.HistoryTempGraphic
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.utils.SingleLiveEvent
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.google.gson.Gson
import com.michalsvec.singlerowcalendar.calendar.CalendarChangesObserver
import com.michalsvec.singlerowcalendar.calendar.CalendarViewManager
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendar
import com.michalsvec.singlerowcalendar.calendar.SingleRowCalendarAdapter
import com.michalsvec.singlerowcalendar.selection.CalendarSelectionManager
import com.michalsvec.singlerowcalendar.utils.DateUtils
import java.io.StringReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class MeasurementHistoryViewModel @Inject constructor() :
    ViewModel() {

    val goToEditChildProfile = SingleLiveEvent<Unit>()
    val closeHistoryFragment = SingleLiveEvent<Unit>()
    val shareImage = SingleLiveEvent<Unit>()
    val btnCamera = SingleLiveEvent<Unit>()



    /**
     * German locale makes firstDayOfWeek Monday. initCalendar and getDates both move this cursor
     * back week by week.
     */
    private val calendar = Calendar.getInstance(Locale.GERMANY)
    /**
     * Every date the calendar shows, oldest first, built by getDates. selectToday indexes it from
     * the end.
     */
    private var listOfDate: MutableList<Date> = mutableListOf()
    var monthName = MutableLiveData<String>()
    /**
     * Monday of the current week. getDates resets the cursor to it after each 7-day run.
     */
    var monday: Date? = null
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    private lateinit var singleRowCalendarView: SingleRowCalendar
    /**
     * Year of the date bound most recently. getMonthStatsFromBackend sends it as "year", so it
     * pairs with the month of the date that triggered the request.
     */
    private lateinit var currentYearBasedOnCalendarDate: String
    private var itemPosition: Int = 0


    fun onEditChildClicked() {
        this.goToEditChildProfile.call()
    }

    fun onCloseHistoryMeasurementsClicked(){
        this.closeHistoryFragment.call()
    }

    fun onShareImageInHistoryCLicked(){
        this.shareImage.call()
    }

    fun onCameraButtonClicked(){
        this.btnCamera.call()
    }

    private var currentMonth: Int = 0
    /**
     * How many weeks getDates has stepped back so far. It is 0 on the first initCalendar call and
     * 52 when getDates returns.
     */
    private var weekNumber = 0
    /**
     * Set when a day is selected and cleared after one draw. drawHistoricalGraph ignores data
     * while it is false.
     */
    private var hasADateBeenSelected = false
    private var isScrollingLeft : Boolean = false
    /**
     * Set during binding when today's date has a stats entry. selectToday selects today only if it
     * is true.
     */
    private var hasCurrentDayAnyData : Boolean = false

    /**
     * Assigned only in getMonthStatsFromBackend.
     */
    private lateinit var activity: MainActivity

    fun onTodayClicked(){
        selectToday()
    }

    /**
     * Sets the header, status bar and the three calendar callbacks, loads 371 dates, then scrolls
     * to today. It throws if activity has not yet been set by getMonthStatsFromBackend.
     */
    fun initCalendar(singleRowCalendarView: SingleRowCalendar) {
        this.singleRowCalendarView = singleRowCalendarView
        calendar.time = Date()
        // Moves to Monday of the same week, because of the German locale.
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        // No shift on the first call, since weekNumber is still 0.
        calendar.add(Calendar.DAY_OF_YEAR, -7 * weekNumber)
        monday = calendar.time
        currentMonth = calendar[Calendar.MONTH]
        // Later replaced by the binder whenever a Monday binds, which uses ", " as separator.
        monthName.value =
            DateUtils.getMonthName(calendar.time) + "," + DateUtils.getYear(calendar.time)
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.window.statusBarColor = Color.WHITE

                val listener = object : CalendarViewManager {
                    override fun bindDataToCalendarView(
                        holder: SingleRowCalendarAdapter.CalendarViewHolder,
                        date: Date,
                        position: Int,
                        isSelected: Boolean
                    ) {
                        // This local calendar hides the field. It is used only for the Monday
                        // check further down.
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        holder.itemView.findViewById<TextView>(R.id.tv_date_calendar_item).text =
                            DateUtils.getDayNumber(date)
                        holder.itemView.findViewById<TextView>(R.id.tv_day_calendar_item).text =
                            DateUtils.getDay3LettersName(date)

                        currentYearBasedOnCalendarDate = DateUtils.getYear(date)

                        // Request the monthly stats once per month and year shown in the calendar
                        if (lastMonthName == "" || lastMonthName != DateUtils.getMonthName(date) + currentYearBasedOnCalendarDate) {
                            // The key is the month name joined with the four-digit year, so the
                            // same month in two years gives two keys.
                            lastMonthName = DateUtils.getMonthName(date) + currentYearBasedOnCalendarDate
                            // The set lives in the companion, so months already requested by an
                            // earlier ViewModel are not requested again.
                            if (!listOfPreloadedMonths.contains(lastMonthName)){
                                Log.e("HISTORY", "get month stats has been called! The last Month name is: $lastMonthName and the date util is: ${DateUtils.getMonthName(date)}")
                                // Uses the childID field stored by an earlier
                                // getMonthStatsFromBackend call.
                                getMonthStatsFromBackend(activity, childID, DateUtils.getMonthNumber(date))
                                listOfPreloadedMonths.add(lastMonthName)
                            }
                        }

                        // Views are reused between dates, so the dot is hidden first. A day
                        // without matching stats would otherwise keep the previous dot.
                        holder.itemView.findViewById<ImageView>(R.id.calendar_indicator).visibility = View.INVISIBLE
                        if (listOfMonthlyStats.isNotEmpty()) {
                            for (statsForAMonth in listOfMonthlyStats) {
                                // Matches on the yyyy-MM-dd string, so MonthlyStats.date must use
                                // that exact format.
                                if (simpleDateFormat.format(date) == statsForAMonth.date) {
                                    if(simpleDateFormat.format(Calendar.getInstance().time) == statsForAMonth.date){
                                        hasCurrentDayAnyData = true
                                    }
                                    // The first matching branch wins, so 36.0 is blue, 38.0 is
                                    // orange and 38.1 is red. Values below 0 or above 1000 show
                                    // no indicator.
                                    if ((statsForAMonth.maxTemperatureForTheDayInTheCurrentMonth >= 0.0) &&
                                        (statsForAMonth.maxTemperatureForTheDayInTheCurrentMonth <= 36.0)
                                    ) {
                                        holder.itemView.findViewById<ImageView>(R.id.calendar_indicator).visibility =
                                            View.VISIBLE
                                        holder.itemView.findViewById<ImageView>(R.id.calendar_indicator)
                                            .setImageResource(R.drawable.oval_calendar_indicator_blue)
                                    } else if ((statsForAMonth.maxTemperatureForTheDayInTheCurrentMonth >= 36.0) &&
                                        (statsForAMonth.maxTemperatureForTheDayInTheCurrentMonth <= 38.0)
                                    ) {
                                        holder.itemView.findViewById<ImageView>(R.id.calendar_indicator).visibility =
                                            View.VISIBLE
                                        holder.itemView.findViewById<ImageView>(R.id.calendar_indicator)
                                            .setImageResource(R.drawable.oval_calendar_indicator_orange)
                                    } else if ((statsForAMonth.maxTemperatureForTheDayInTheCurrentMonth >= 38.0) &&
                                        (statsForAMonth.maxTemperatureForTheDayInTheCurrentMonth <= 1000.0)
                                    ) {
                                        holder.itemView.findViewById<ImageView>(R.id.calendar_indicator).visibility =
                                            View.VISIBLE
                                        holder.itemView.findViewById<ImageView>(R.id.calendar_indicator)
                                            .setImageResource(R.drawable.oval_calendar_indicator_red)
                                    }
                                }
                            }
                        }

                        // Each bound Monday rewrites the header, so it follows the month and year
                        // of the Monday most recently bound while scrolling.
                        if (calendar[Calendar.DAY_OF_WEEK] == Calendar.MONDAY) {
                            monthName.value =
                                DateUtils.getMonthName(date) + ", " + currentYearBasedOnCalendarDate
                            itemPosition = position
                        }
                    }

                    override fun setCalendarViewResourceId(
                        position: Int,
                        date: Date,
                        isSelected: Boolean
                    ): Int {
                        // Selected days use a separate layout.
                        return if (isSelected) {
                            R.layout.selected_calendar_item
                        } else {
                            R.layout.calendar_item
                        }
                    }
                }

                val mCalendarChangesObserver: CalendarChangesObserver = object : CalendarChangesObserver {
                    override fun whenWeekMonthYearChanged(
                        weekNumber: String,
                        monthNumber: String,
                        monthName: String,
                        year: String,
                        date: Date
                    ) {
                        super.whenWeekMonthYearChanged(
                            weekNumber,
                            monthNumber,
                            monthName,
                            year,
                            date
                        )
                    }

                    override fun whenSelectionChanged(
                        isSelected: Boolean,
                        position: Int,
                        date: Date
                    ) {
                        super.whenSelectionChanged(isSelected, position, date)
                        // Deselection sends nothing. Only a new selection sends the day's "stat"
                        // request and unlocks drawHistoricalGraph.
                        if (isSelected){
                            hasADateBeenSelected = true
                            activity.webSocketService.sendMessage(getGraphDataForSelectedDate(date))
                        }
                    }

                    override fun whenCalendarScrolled(dx: Int, dy: Int) {
                        super.whenCalendarScrolled(dx, dy)
                        if(dx < 0){
                            if(!isScrollingLeft){
                                isScrollingLeft = true
                            }
                        }
                    }

                    override fun whenSelectionRefreshed() {
                        super.whenSelectionRefreshed()
                    }

                    override fun whenSelectionRestored() {
                        super.whenSelectionRestored()
                    }
                }

                // Only days with stored statistics can be selected
                val mCalendarSelectionManager: CalendarSelectionManager = object : CalendarSelectionManager {
                    // A linear scan each time. Days of a month whose stats have not arrived yet
                    // cannot be selected until loadCurrentMonthStats adds them.
                    override fun canBeItemSelected(position: Int, date: Date): Boolean {
                        for (statForAMonth in listOfMonthlyStats){
                            if(statForAMonth.date == simpleDateFormat.format(date)){
                                return true
                            }
                        }
                        return false
                    }
                }

                singleRowCalendarView.calendarViewManager = listener
                singleRowCalendarView.calendarChangesObserver = mCalendarChangesObserver
                singleRowCalendarView.calendarSelectionManager = mCalendarSelectionManager
                // setDates runs before init, and getDates returns all 371 dates in one call.
                singleRowCalendarView.setDates(getFutureDatesOfCurrentMonth())
                singleRowCalendarView.init()
                selectToday()
    }

    private fun getFutureDatesOfCurrentMonth(): List<Date> {

        return getDates()
    }


    /**
     * Scrolls to the last date at once, then after 300 ms on the main looper selects today if it
     * has data. By then, hasCurrentDayAnyData reflects the bindings that ran in between.
     */
    private fun selectToday(){
        Log.e("HISTORY", "SCROLL")

        Handler(Looper.getMainLooper()).postDelayed({
            if (hasCurrentDayAnyData){

                // English day names make the match independent of the device locale. The last
                // seven dates run Monday to Sunday, so Wednesday gives size - 5, which is index
                // 366 of 371.
                when(SimpleDateFormat("EEEE", Locale.ENGLISH).format(Calendar.getInstance().time)){
                    "Monday" ->{
                        singleRowCalendarView.select(listOfDate.size - 7)
                    }
                    "Tuesday" ->{
                        singleRowCalendarView.select(listOfDate.size - 6)
                    }
                    "Wednesday" ->{
                        singleRowCalendarView.select(listOfDate.size - 5)
                    }
                    "Thursday" ->{
                        singleRowCalendarView.select(listOfDate.size - 4)
                    }
                    "Friday" ->{
                        singleRowCalendarView.select(listOfDate.size - 3)
                    }
                    "Saturday" ->{
                        singleRowCalendarView.select(listOfDate.size - 2)
                    }
                    "Sunday" ->{
                        singleRowCalendarView.select(listOfDate.size - 1)
                    }
                    else ->{
                        singleRowCalendarView.select(listOfDate.size - 1)
                    }
                }
            }
        }, 300)
        
        Log.e("HISTORY", "SCROLL")

        singleRowCalendarView.scrollToPosition(listOfDate.size - 1)
    }

    // Prepends one week per call, going back until 52 weeks are loaded
    private fun getDates(): List<Date> {
        // Each pass adds 7 days from the cursor and prepends them. Passes run with weekNumber 0 to
        // 52, so 53 weeks and 371 dates, ending with the current week's Sunday.
        val listOfDates: MutableList<Date> = ArrayList()

        listOfDates.add(calendar.time)

        while (listOfDates.size != 7) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            listOfDates.add(calendar.time)
        }

        // Resetting to monday makes each pass step back -7 * weekNumber days from the current
        // Monday, not from where the last pass ended.
        calendar.time = monday

        listOfDate = if (listOfDate.isNotEmpty()) {
            (listOfDates + listOfDate).toMutableList()
        } else {
            listOfDates
        }
        // Ends the recursion at a depth of 53 calls and leaves the cursor on monday.
        if (weekNumber == 52) {
            return listOfDate
        } else {
            weekNumber++
            calendar.add(Calendar.DAY_OF_YEAR, -7 * weekNumber)
            getDates()
        }
        return listOfDate
    }

    /**
     * Expects a JSON array of objects with dt (UTC "yyyy-MM-dd HH:mm"), temp and comment. It keys
     * readings by local minute and replaces the container's content with a graph of 1440
     * one-minute bars for the first reading's local date.
     */
    fun drawHistoricalGraph(
        data: String,
        measurement_history_graph_container: ConstraintLayout,
        history_time_graph: HorizontalScrollView
    ) {
        // Replies that arrive without a new selection are dropped.
        if(!hasADateBeenSelected){
            return
        }
        measurement_history_graph_container.removeAllViews()
        val futureDataArray: MutableList<GraphicData> = mutableListOf()

        val cache: MutableMap<String, GraphicData> = HashMap()
        val MIN = 1
        val HOUR = 60
        val DAY = 1440

        val fromFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val toFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        fromFormat.timeZone = TimeZone.getTimeZone("UTC")
        toFormat.timeZone = TimeZone.getDefault()

        var date: Date? = null
        var min_date = ""

        // Malformed data gives an empty array, so every bar has temperature 0.
        val arr : JSONArray = try {
            JSONArray(data)
        } catch (e : Exception) {
            JSONArray("[]")
        }
        var i = 0
        while (i < arr.length()) {
            val obj = arr.getJSONObject(i)
            // optString gives "" when dt is missing, which takes the one-minute-later branch.
            val dt = obj.optString("dt")
            val temp = obj.optDouble("temp")
            val comment = obj.optString("comment", "empty")

            if (dt != "") {
                try {
                    date = fromFormat.parse(dt)
                } catch (e: ParseException) {
                    date = null
                    e.printStackTrace()
                }
            } else {
                // Entries without a timestamp follow the previous one by a minute
                val cal = Calendar.getInstance()
                cal.time = date
                cal.add(Calendar.MINUTE, MIN)
                date = cal.time
            }

            // A comment with "e" gives 0, including the default "empty". Otherwise "1" adds 1 and
            // "2" adds 2, so "12" gives 3.
            var color = 0

            if(!comment.contains("e")){
                if(comment.contains("1")){
                    color += 1
                }
                if(comment.contains("2")){
                    color += 2
                }
            }

            // A later entry in the same local minute replaces the earlier one.
            cache[toFormat.format(date)] = GraphicData(toFormat.format(date), temp, color)

            // Only the first entry sets the day. Entries on another local date match no bar and
            // are left out.
            if (min_date == "") {
                min_date = toFormat.format(date).split(" ")[0]
            }
            i++
        }

        var min = 0
        var hour = 0

        // One bar per minute of the day
        while (hour != DAY / HOUR) {
            var time =
                min_date + " " + (if (hour / 10 == 0) "0$hour" else Integer.toString(
                    hour
                )) + ":" + if (min / 10 == 0) "0$min" else Integer.toString(min)

            // Minutes with no reading become empty bars with temperature 0 and colour 0.
            val bar: GraphicData? = if (cache.containsKey(time)) {
                cache[time]
            } else {
                GraphicData(time, 0.0, 0)
            }
            bar?.hour = time

            if (bar != null) {
                futureDataArray.add(bar)
            }


            if (min != 59) {
                min += MIN
            } else {
                min = 0
                hour++
            }
        }

        val graph = HistoryTempGraphic(activity, futureDataArray)

        measurement_history_graph_container.removeAllViews()
        measurement_history_graph_container.removeAllViewsInLayout()

        // Two dp per minute plus 10 px. At density 2.0 that is 4 × 1440 + 10 = 5770 px.
        measurement_history_graph_container.addView(graph,
            getConvertDpToPx(2) * DAY + 10,
            measurement_history_graph_container.height)

        val c: Calendar = Calendar.getInstance()
        val currentHour: Int = c.get(Calendar.HOUR_OF_DAY)


        // Posted so it runs after layout. At 14:00 with density 2.0 it scrolls to 14 × 60 × 4 =
        // 3360 px.
        history_time_graph.post(Runnable { history_time_graph.scrollTo(currentHour*HOUR*getConvertDpToPx(2), 0) })
        // Re-arms the gate, so the next draw needs a new selection.
        hasADateBeenSelected = false
    }

    /**
     * Adds the parsed stats to the companion set shared by every instance. The calendar's dots and
     * selectable days use them only when items are bound or selected again.
     */
    fun loadCurrentMonthStats(data: String){
        val stats = Gson().fromJson(StringReader(data), Array<MonthlyStats>::class.java)
        listOfMonthlyStats.addAll(stats.toMutableList())
    }

    private fun addMinutesToDate(minutes: Int, beforeTime: Date): Date {
        val curTimeInMs = beforeTime.time
        return Date(curTimeInMs + (minutes * 60000))
    }

    /**
     * Builds a "stat" request from the selected day's midnight to the next midnight. The times are
     * shifted by the zone offset, so they print as UTC wall time. In UTC+2, local midnight prints
     * as 22:00:00 on the previous day.
     */
    fun getGraphDataForSelectedDate(selectedDate : Date):String{

        val getFromDateFormatFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val containerOfDate = Calendar.getInstance(Locale.GERMANY)
        containerOfDate.time = selectedDate
        containerOfDate.set(Calendar.HOUR_OF_DAY, 0)
        containerOfDate.set(Calendar.MINUTE, 0)
        containerOfDate.set(Calendar.SECOND, 0)
        containerOfDate.set(Calendar.MILLISECOND, 0)

        val fromDate = containerOfDate.time

        // Adding a calendar day rather than 24 hours keeps the range ending at midnight on days
        // when the offset changes.
        containerOfDate.add(Calendar.DAY_OF_YEAR, 1)

        val toDate = containerOfDate.time

        val statData = JSONObject()
        statData.put("cmd", "stat")
        statData.put("cid", childID)
        statData.put("from", getFromDateFormatFormatter.format(gmtToLocalDate(fromDate)))
        statData.put("to", getFromDateFormatFormatter.format(gmtToLocalDate(toDate)))

        return statData.toString()
    }

    private fun gmtToLocalDate(date: Date): Date {
        val tz = Calendar.getInstance().timeZone.id
        // Offset at that instant, so daylight saving time is included.
        val offset: Int = TimeZone.getTimeZone(tz).getOffset(date.time)
        return Date(date.time - offset)
    }

    private var childID = 0

    /**
     * Stores activity and childID first, which initCalendar and the binder rely on. Then it sends
     * an "mstat" request, unless there is no connection, in which case it shows the error dialog
     * instead.
     */
    fun getMonthStatsFromBackend(activity: MainActivity, childID: Int, monthNumber: String) {

        this.activity = activity
        this.childID = childID

        if (!checkInternetAvailability(activity)) {
            activity.showNoInternetErrorDialog()
            return
        }

        // Before any date has been bound, the year comes from the cursor calendar.
        if(!this::currentYearBasedOnCalendarDate.isInitialized){
            currentYearBasedOnCalendarDate = calendar.get(Calendar.YEAR).toString()
        }

        // Converted to seconds for "tzshifts": UTC+2 gives 7200000 ms, sent as 7200.
        val msCurrentTimeZone = TimeZone.getDefault().getOffset(Date().time)
        val nSecCurrentTimeZone = msCurrentTimeZone/1000

        val mstatData = JSONObject()
        mstatData.put("cmd", "mstat")
        mstatData.put("cid", childID)
        mstatData.put("year", currentYearBasedOnCalendarDate.toInt())
        mstatData.put("month", monthNumber.toInt())
        mstatData.put("tzshifts", nSecCurrentTimeZone)

        activity.webSocketService.sendMessage(mstatData.toString())
    }

    /**
     * Empties the shared stats and resets the month key, so the next bound date triggers a month
     * check again.
     */
    fun clearPresetsFromCalendar() {
        listOfMonthlyStats.clear()
        lastMonthName = ""
    }

    companion object{
        /**
         * Companion state outlives each ViewModel and is shared by all instances.
         */
        private var listOfMonthlyStats: MutableSet<MonthlyStats> = mutableSetOf()
        var listOfPreloadedMonths: MutableSet<String> = mutableSetOf()
        private var lastMonthName = ""
    }

    /**
     * Uses the system display density and truncates. 2 dp at density 2.75 gives 5.5, stored as 5.
     */
    private fun getConvertDpToPx(dp: Int) : Int {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dp * scale).toInt()
    }
}
