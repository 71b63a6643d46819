/*
 * Draws a recent-temperature bar chart in a custom view. Each GraphicData entry becomes one
 * vertical line, right-aligned so the newest entry sits nearest the right edge, with its HH:mm
 * time under it when there is room. When needsToAddGap is set, onDraw first appends one empty
 * entry per minute between the last entry and the current time, so the caller's list is changed in
 * place. Line heights use eighths of the view height, the same rows CurrentTempGrid labels 40 down
 * to 35. Only the constructor taking a list supplies data and configures the paints.
 */
package com.elsazo.mykicare.graph

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.elsazo.mykicare.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CurrentTempGraphic : View {

    var bottomX = 0
    private var bottomY = 0
    private var paintHours = Paint()
    private var paintLines = Paint()
    private var bounds = Rect()
    /**
     * Times are handled as bare HH:mm strings, so parsing them gives times on one fixed day, and a
     * span across midnight comes out negative.
     */
    private var dateFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Shared with the caller and appended to during onDraw when needsToAddGap is true; it must be
     * non-null before the view draws.
     */
    var list: MutableList<GraphicData>? = null
    var needsToAddGap: Boolean = false

    /**
     * Only this constructor calls init, so text size, antialiasing and stroke width are set only
     * for views built with it.
     */
    constructor(context: Context, needsToAddGap: Boolean, list: MutableList<GraphicData>?) : super(context) {
        this.list = list
        this.needsToAddGap = needsToAddGap
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Width and height are re-read on every draw, so the chart follows layout changes.
        bottomX = this.width
        bottomY = this.height

        val barsRight = bottomX - getConvertDpToPx(10)
        val barSpacing = getConvertDpToPx(3)

        //region Adicionar gap

        if (needsToAddGap) {
            val calendar = Calendar.getInstance()

            val hoursNow = dateFormat.format(calendar.time);
            // Needs a non-empty list; an empty one throws here.
            val lastHours = list!![list!!.size - 1].hour
            // Minutes from the last stored time to now: last 10:05 and now 10:08 gives 3. If the
            // last entry is later in the day than now, the result is negative and nothing is
            // added.
            val timeDifference = ((dateFormat.parse(hoursNow).time - dateFormat.parse(lastHours).time) / 1000 / 60).toInt()

            calendar.time = dateFormat.parse(lastHours)
            // Adds one entry per missing minute (10:06, 10:07 and 10:08 in the example) with temp
            // 0.0, which falls in the lowest band. Because the list itself grows, the next draw
            // starts from the newest entry and usually adds nothing.
            for (i in 0 until timeDifference) {
                calendar.add(Calendar.MINUTE, 1)
                list!!.add(GraphicData(dateFormat.format(calendar.time)))
            }
        }

        //endregion

        val listSize = list!!.size

        if (listSize > 0) {
            var xUsed = 0f
            for (i in 0 until listSize) {

                val hour = list!![i]

                paintHours.getTextBounds(hour.hour, 0, hour.hour.length, bounds)
                val tmpTextSize = paintHours.measureText(hour.hour)


                // Bars are barSpacing apart, and the last one sits 10dp plus barSpacing from the right
                // edge. At density 2 with three entries, x is barsRight-18, barsRight-12 and barsRight-6.
                val x = barsRight - barSpacing * (listSize - i)
                // xUsed is the right edge of the last drawn label, and a label is drawn only if
                // its left edge starts more than 10dp past it, so crowded times are skipped rather
                // than overlapping.
                if ((x - tmpTextSize / 2) > (xUsed + getConvertDpToPx(10))) {

                    // The label is centered on the bar, with its baseline on the view's bottom
                    // edge.
                    canvas.drawText(hour.hour, x - tmpTextSize / 2, bottomY.toFloat(), paintHours)
                    xUsed = x + tmpTextSize / 2
                }

                val limitY: Int
                // One-degree bands pick a color and a row: below 35 is row 7, each degree up moves
                // one row higher, and 40 or above is row 1.
                when {
                    hour.temp < 35 -> {
                        paintLines.color = ContextCompat.getColor(context, R.color.graphic1)
                        limitY = 7
                    }
                    hour.temp < 36 -> {
                        paintLines.color = ContextCompat.getColor(context, R.color.graphic2)
                        limitY = 6
                    }
                    hour.temp < 37 -> {
                        paintLines.color = ContextCompat.getColor(context, R.color.graphic2)
                        limitY = 5
                    }
                    hour.temp < 38 -> {
                        paintLines.color = ContextCompat.getColor(context, R.color.graphic3)
                        limitY = 4
                    }
                    hour.temp < 39 -> {
                        paintLines.color = ContextCompat.getColor(context, R.color.graphic3)
                        limitY = 3
                    }
                    hour.temp < 40 -> {
                        paintLines.color = ContextCompat.getColor(context, R.color.graphic4)
                        limitY = 2
                    }
                    else -> {
                        paintLines.color = ContextCompat.getColor(context, R.color.graphic4)
                        limitY = 1
                    }
                }

                // Row height is the integer height/8, and the line top starts at the lower edge of
                // its band. For example, 36.2 is row 5, so the top is 6 rows down, then raised 2
                // tenths of a row to 5.8 rows.
                var value = ((limitY + 1) * (bottomY / 8).toFloat())
                // The first decimal digit, truncated: 36.2 gives 362 % 10 = 2.
                val tenths = ((hour.temp * 10).toInt()) % 10

                when {
                    // Below 35, including the gap entries, the line is a fixed 3dp stub above its
                    // base. At 40 and above it stays at the top row with no tenths shift.
                    limitY == 7 -> value = (bottomY - getConvertDpToPx(15) - getConvertDpToPx(3)).toFloat()
                    limitY != 1 -> value -= (bottomY / 8).toFloat() / 10 * tenths
                }

                // Each line runs from 15dp above the bottom, leaving room for the time labels, up
                // to value.
                canvas.drawLine(x.toFloat(), (bottomY - getConvertDpToPx(15)).toFloat(), x.toFloat(), value, paintLines)
            }
        }
    }

    private fun init() {
        paintHours.color = Color.BLACK
        paintHours.textSize = getConvertDpToPx(12).toFloat()
        paintHours.isAntiAlias = true

        paintLines.strokeWidth = getConvertDpToPx(2).toFloat()
    }

    /**
     * Uses the system display density and truncates, so 3dp at density 2.75 is 8px.
     */
    private fun getConvertDpToPx(dp: Int): Int {
        val r = Resources.getSystem()
        return (dp * r.displayMetrics.density).toInt()
    }
}
