/*
 * Draws a long temperature history chart with one 1dp vertical line per GraphicData entry, placed
 * at a fixed 2dp step from the left, so the view's width decides how many entries are visible.
 * Line color and height follow the same degree bands and eighth-of-height rows as
 * CurrentTempGraphic. Entries whose minute is a multiple of 30 get a time label. Entries with a
 * non-zero treatment are collected during the first pass, then get an icon and a time text in a
 * second pass drawn over the lines. Only the constructor taking a list sets data and paints.
 */
package com.elsazo.mykicare.graph

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.elsazo.mykicare.R

class HistoryTempGraphic : View {

    private var bottomX = 0
    private var bottomY = 0
    private var paintHours = Paint()
    private var paintLines = Paint()
    private var paintMedication = Paint()
    private var graphDataList: List<GraphicData> = ArrayList()
    /**
     * Indices into graphDataList that carry a treatment, rebuilt on every draw.
     */
    private var treatmentList = mutableListOf<Int>()

    constructor(context: Context?, list: List<GraphicData>) : super(context) {
        graphDataList = list
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        bottomX = this.width
        bottomY = this.height

        // Cleared first so a redraw does not add the same indices twice.
        treatmentList.clear()

        for (i in graphDataList.indices) {
            val data = graphDataList[i]

            // Index 0 never gets a time label.
            if (i != 0) {
                // hour must hold a space followed by an H:M time, and the minute is the part after
                // the colon. Missing parts or a non-number throw here.
                val minute = data.hour.split(" ")[1].split(":")[1].toInt()

                if (minute % 30 == 0) {
                    val textSize = paintHours.measureText(data.hour.split(" ")[1])
                    // The label x is the bar position minus 15 steps plus half the text width. At
                    // density 2 with i = 60, that is 240 - 60 + textSize/2.
                    canvas.drawText(data.hour.split(" ")[1], i * (getConvertDpToPx(2)) - 15 * getConvertDpToPx(2) + textSize / 2, bottomY.toFloat(), paintHours)
                }
            }

            if (data.treatment != 0) {
                treatmentList.add(i)
            }

            val limitY: Int

            // These are the same bands as CurrentTempGraphic: below 35 is row 7 in graphic1, and
            // each degree up moves one row higher, up to 40 and above at row 1.
            when {
                data.temp < 35 -> {
                    paintLines.color = ContextCompat.getColor(context, R.color.graphic1)
                    limitY = 7
                }
                data.temp < 36 -> {
                    paintLines.color = ContextCompat.getColor(context, R.color.graphic2)
                    limitY = 6
                }
                data.temp < 37 -> {
                    paintLines.color = ContextCompat.getColor(context, R.color.graphic2)
                    limitY = 5
                }
                data.temp < 38 -> {
                    paintLines.color = ContextCompat.getColor(context, R.color.graphic3)
                    limitY = 4
                }
                data.temp < 39 -> {
                    paintLines.color = ContextCompat.getColor(context, R.color.graphic3)
                    limitY = 3
                }
                data.temp < 40 -> {
                    paintLines.color = ContextCompat.getColor(context, R.color.graphic4)
                    limitY = 2
                }
                else -> {
                    paintLines.color = ContextCompat.getColor(context, R.color.graphic4)
                    limitY = 1
                }
            }

            // For example, 38.4 is row 3, so the top starts 4 rows down and is raised 4 tenths of
            // a row to 3.6 rows. Below 35 the line is a 3dp stub, and at 40 or more there is no
            // tenths shift.
            var paramY = ((limitY + 1) * (bottomY / 8).toFloat())
            val tenths = ((data.temp * 10).toInt()) % 10

            when {
                limitY == 7 -> paramY = (bottomY - getConvertDpToPx(15) - getConvertDpToPx(3)).toFloat()
                limitY != 1 -> paramY -= (bottomY / 8).toFloat() / 10 * tenths
            }

            // The line x is i times the truncated 2dp step, running from 15dp above the bottom up
            // to paramY.
            canvas.drawLine((i * (getConvertDpToPx(2))).toFloat(), (bottomY - getConvertDpToPx(15)).toFloat(),
                    (i * (getConvertDpToPx(2))).toFloat(), paramY, paintLines)
        }

        val pill = ContextCompat.getDrawable(context!!, R.drawable.pill)
        val chill = ContextCompat.getDrawable(context!!, R.drawable.chill)

        for (i in 0..treatmentList.size - 1) {
            val index = treatmentList[i]

            // Codes 1 and 3 draw the pill icon and code 2 draws the chill icon. Any other non-zero
            // code draws no icon but still gets its time text.
            when (graphDataList[index].treatment) {
                1 -> {
                    // The icon box is 34dp wide and 43dp tall, anchored at the bottom, with its
                    // left edge 12 steps before the entry's line.
                    pill!!.setBounds(((index - 12) * getConvertDpToPx(2)), height - getConvertDpToPx(43), (index - 12) * getConvertDpToPx(2) + getConvertDpToPx(34), height)
                    pill.draw(canvas)
                }
                2 -> {
                    chill!!.setBounds(((index - 12) * getConvertDpToPx(2)), height - getConvertDpToPx(43), (index - 12) * getConvertDpToPx(2) + getConvertDpToPx(34), height)
                    chill.draw(canvas)
                }
                3 -> {
                    pill!!.setBounds(((index - 12) * getConvertDpToPx(2)), height - getConvertDpToPx(43), (index - 12) * getConvertDpToPx(2) + getConvertDpToPx(34), height)
                    pill.draw(canvas)
                }
            }

            //region pintar hora de el tratamiento

            val hours = index / 60
            val minutes = index % 60

            // Night mode uses gray text and day or undefined mode uses black; any other value
            // leaves the previous color.
            when (context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {
                Configuration.UI_MODE_NIGHT_YES -> paintMedication.color = Color.parseColor("#696969")
                Configuration.UI_MODE_NIGHT_NO -> paintMedication.color = Color.BLACK
                Configuration.UI_MODE_NIGHT_UNDEFINED -> paintMedication.color = Color.BLACK
            }

            paintMedication.textSize = getConvertDpToPx(11).toFloat()
            paintMedication.isAntiAlias = true
            paintMedication.strokeWidth = getConvertDpToPx(1).toFloat()

            // The text is built from the index read as minutes, not from data.hour: index 605
            // gives hours 10 and minutes 5, shown as 10:05.
            val medicationText = "" + (if (hours < 10) "0" else "") + hours + (if (minutes < 10) ":0" else ":") + minutes

            // The text starts 10.5 steps before the line, with its baseline on the bottom edge.
            canvas.drawText(medicationText, ((index - 10.5) * getConvertDpToPx(2)).toFloat(), bottomY.toFloat(), paintMedication)

            //endregion
        }
    }

    private fun init() {
        paintHours.color = Color.BLACK
        paintHours.textSize = getConvertDpToPx(12).toFloat()
        paintHours.isAntiAlias = true


        paintLines.strokeWidth = getConvertDpToPx(1).toFloat()

        treatmentList.clear()
    }

    /**
     * This is the same truncating dp conversion as the other charts, so at density 2.75 a 2dp step
     * is 5px.
     */
    private fun getConvertDpToPx(dp: Int): Int {
        val r = Resources.getSystem()
        return (dp * r.displayMetrics.density).toInt()
    }
}
