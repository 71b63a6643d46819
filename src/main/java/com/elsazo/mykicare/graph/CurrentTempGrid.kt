/*
 * Draws the horizontal reference grid behind the temperature charts: six gray lines at eighths of
 * the view height, from two to seven rows down, labelled 40 to 35 degrees from top to bottom.
 * Labels show Celsius or Fahrenheit according to the "celsius" flag in shared preferences, which
 * is read again on each draw.
 */
package com.elsazo.mykicare.graph

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

class CurrentTempGrid : View {

    private var paintYLabels = Paint()
    private var paintGridLines = Paint()
    private var bounds = Rect()
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("mykicare_preff", Context.MODE_PRIVATE)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    override fun onDraw(canvas: Canvas) {
        val h = this.height
        val w = this.width

        // The integer height/8 matches the rows the chart views compute. For i = 1 the line sits
        // two rows down with label 40; for i = 6 it sits seven rows down with label 35.
        var rowHeight = (h / 8).toFloat()
        for (i in 1..6) {
            val lineY = rowHeight * (i + 1)

            val value = 41 - i
            val label: String
            if (value == 37) {
                // Only the 37 label carries a unit and is bold.
                label = if (sharedPreferences.getBoolean("celsius", true)) {
                    "37.0°C"
                } else {
                    "${convertToFahrenheit(37.0)}°F"
                }
                // The typeface is set in both branches because the paint is shared across
                // iterations; otherwise the bold would stay on the labels drawn after 37.
                paintYLabels.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            } else {
                label = if (sharedPreferences.getBoolean("celsius", true)) {
                    value.toString() + ".0"
                } else {
                    // Fahrenheit values print as Doubles, so 40 becomes 104.0 and 36 becomes 96.8.
                    convertToFahrenheit(value.toDouble()).toString()
                }
                paintYLabels.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            }

            paintYLabels.getTextBounds(label, 0, label.length, bounds)
            val size = paintYLabels.measureText(label)

            canvas.drawText(label, getConvertDpToPx(20).toFloat(), lineY, paintYLabels)
            // The label starts 20dp from the left. The line begins 10dp after the label's measured
            // width and ends 10dp before the right edge.
            canvas.drawLine(size + getConvertDpToPx(30), lineY, w - getConvertDpToPx(10).toFloat(), lineY, paintGridLines)
        }

        super.onDraw(canvas)
    }

    private fun init() {
        paintYLabels.color = Color.BLACK
        paintYLabels.textSize = getConvertDpToPx(14).toFloat()
        paintYLabels.isAntiAlias = true

        paintGridLines.color = Color.GRAY
        paintGridLines.isAntiAlias = true
        paintGridLines.strokeWidth = 1f
    }

    private fun getConvertDpToPx(dp: Int): Int {
        val r = Resources.getSystem()
        return (dp * r.displayMetrics.density).toInt()
    }

    /**
     * For example, 37.0 gives 98.6.
     */
    fun convertToFahrenheit(currentTemp: Double): Double {
        return ((currentTemp * 9) / 5) + 32
    }
}
