/*
 * Runs a one-time guided tour of six tooltips over views of a MonitorChildFragment, showing one
 * tip at a time. showToolTip calls itself again from each tooltip's dismiss listener, and
 * tipCounter selects which view and text the next tip uses. When the sixth tip is dismissed, the
 * caller is notified through OnTipsCompleted and a "tool_tip" flag is saved in SharedPreferences,
 * so later calls return at once. The fragment must have a view and a context whenever a tip is
 * built.
 */
package com.elsazo.mykicare.utils

import android.content.SharedPreferences
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.elsazo.mykicare.R
import com.elsazo.mykicare.ui.fragments.MonitorChildFragment
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class ToolTipUtils(private val onTipsCompleted: OnTipsCompleted,
                   private val childFragment: MonitorChildFragment,
                   private val sharedPreferences: SharedPreferences) {
    /**
     * Index, from 0 to 5, of the tip being shown; only the dismiss listener advances it, so each
     * dismissal moves the tour forward by exactly one tip.
     */
    private var tipCounter: Int = 0
    private lateinit var viewWithTip: View
    private var tipText: String = ""
    private lateinit var simpleTooltip: SimpleTooltip.Builder

    fun showToolTip() {
        // Once the flag is saved, the method returns before building anything, so the tour shows
        // only while the flag is absent or false.
        if (sharedPreferences.getBoolean("tool_tip", false)) return

        // A new builder is made on every call so each tip gets its own anchor, text, gravity and
        // dismiss listener.
        simpleTooltip = SimpleTooltip.Builder(childFragment.context)
        simpleTooltip.onDismissListener {
            // The pre-increment counts the tip just dismissed. Dismissing tip 0 sets the counter
            // to 1 and shows tip 1, and dismissing tip 5 sets it to 6, which ends the tour.
            if (++tipCounter != 6) {
                showToolTip()
            } else {
                // The caller is notified before the flag is written, so the listener runs while
                // "tool_tip" is still unset.
                onTipsCompleted.onTipsCompletedListener()
                sharedPreferences.edit().putBoolean("tool_tip", true).apply()
            }
        }

        when (tipCounter) {
            0 -> {
                // requireView and requireContext throw if the fragment is not attached or has no
                // view, so the tour must run while the fragment's view exists.
                viewWithTip = childFragment.requireView().findViewById(R.id.left_view_tip)
                tipText = childFragment.requireContext().getString(R.string.tip_swipe_left)

                // Touches outside the tip do not dismiss it, so the tour advances only through the
                // library's other dismiss paths. An opaque overlay and a white arrow and
                // background are set the same way for every tip.
                simpleTooltip
                        .dismissOnOutsideTouch(false)
                        .anchorView(viewWithTip)
                        .text(tipText)
                        .gravity(Gravity.END)
                        .animated(true)
                        .transparentOverlay(false)
                        .focusable(true)
                        .arrowColor(Color.WHITE)
                        .backgroundColor(Color.WHITE)
                        .build()
                        .show()
            }

            // This tip and tips 2 to 4 differ from tip 0 only in anchor and text, and they sit
            // above their views with TOP gravity.
            1 -> {
                viewWithTip = childFragment.requireView().findViewById(R.id.cl_child_info)
                tipText = childFragment.requireContext().getString(R.string.tip_edit_child)

                simpleTooltip
                        .dismissOnOutsideTouch(false)
                        .anchorView(viewWithTip)
                        .text(tipText)
                        .gravity(Gravity.TOP)
                        .animated(true)
                        .transparentOverlay(false)
                        .focusable(true)
                        .arrowColor(Color.WHITE)
                        .backgroundColor(Color.WHITE)
                        .build()
                        .show()
            }

            2 -> {
                viewWithTip = childFragment.requireView().findViewById(R.id.cl_calendar)
                tipText = childFragment.requireContext().getString(R.string.tip_calendar)

                simpleTooltip
                        .dismissOnOutsideTouch(false)
                        .anchorView(viewWithTip)
                        .text(tipText)
                        .gravity(Gravity.TOP)
                        .animated(true)
                        .transparentOverlay(false)
                        .focusable(true)
                        .arrowColor(Color.WHITE)
                        .backgroundColor(Color.WHITE)
                        .build()
                        .show()
            }

            3 -> {
                viewWithTip = childFragment.requireView().findViewById(R.id.cl_medicines)
                tipText = childFragment.requireContext().getString(R.string.tip_treatment_type)
                simpleTooltip
                        .dismissOnOutsideTouch(false)
                        .anchorView(viewWithTip)
                        .text(tipText)
                        .gravity(Gravity.TOP)
                        .animated(true)
                        .transparentOverlay(false)
                        .focusable(true)
                        .arrowColor(Color.WHITE)
                        .backgroundColor(Color.WHITE)
                        .build()
                        .show()
            }

            4 -> {
                viewWithTip = childFragment.requireView().findViewById(R.id.cl_share)
                tipText = childFragment.requireContext().getString(R.string.tip_share)
                simpleTooltip
                        .dismissOnOutsideTouch(false)
                        .anchorView(viewWithTip)
                        .text(tipText)
                        .gravity(Gravity.TOP)
                        .animated(true)
                        .transparentOverlay(false)
                        .focusable(true)
                        .arrowColor(Color.WHITE)
                        .backgroundColor(Color.WHITE)
                        .build()
                        .show()
            }

            // The last tip uses START gravity, which mirrors the END gravity of the first swipe
            // tip.
            5 -> {
                viewWithTip = childFragment.requireView().findViewById(R.id.right_view_tip)
                tipText = childFragment.requireContext().getString(R.string.tip_swipe_right)
                simpleTooltip
                        .dismissOnOutsideTouch(false)
                        .anchorView(viewWithTip)
                        .text(tipText)
                        .gravity(Gravity.START)
                        .animated(true)
                        .transparentOverlay(false)
                        .focusable(true)
                        .arrowColor(Color.WHITE)
                        .backgroundColor(Color.WHITE)
                        .build()
                        .show()
            }
        }
    }

    /**
     * Implemented by the caller to learn that the tour has ended. It is called once per instance,
     * after the sixth dismissal.
     */
    interface OnTipsCompleted {
        fun onTipsCompletedListener()
    }
}
