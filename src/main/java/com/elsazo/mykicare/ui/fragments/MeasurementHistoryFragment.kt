/*
 * Runs a child's history screen from two inputs: broadcasts that deliver backend statistics, and
 * LiveData events that MeasurementHistoryViewModel raises from the binding's buttons.
 * onViewCreated reads the child and the thermometer list from the arguments written by
 * newInstance. It then registers the receiver on the activity, wires the observers and asks for
 * the current month's stats. onDestroyView unregisters the receiver and clears the activity's
 * history-visible flag, so the two lifecycle methods must stay paired.
 */
package com.elsazo.mykicare.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.data.websocket.Child
import com.elsazo.mykicare.data.websocket.Thermometer
import com.elsazo.mykicare.databinding.FragmentMeasurementHistoryBinding
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.dialogs.CustomEditChildProfileDialog
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.viewmodels.MeasurementHistoryViewModel
import com.michalsvec.singlerowcalendar.utils.DateUtils
import java.io.Serializable
import java.util.Date
import javax.inject.Inject

/**
 * A child's measurement history, shown over the main pager: a week strip calendar whose days carry
 * the month's maximum temperatures, and the chart of the selected day.
 */
class MeasurementHistoryFragment : BaseFragment<FragmentMeasurementHistoryBinding>() {

    /**
     * setViewModel below returns this same injected instance to BaseFragment.
     */
    @Inject
    lateinit var viewModel: MeasurementHistoryViewModel

    override fun layoutRes(): Int = R.layout.fragment_measurement_history

    override fun setViewModel(): ViewModel = viewModel

    /**
     * All three are assigned at the start of onViewCreated, before the receiver is registered, so
     * the receiver and the observers can read them.
     */
    private lateinit var child: Child
    private lateinit var listOfThermometers: List<Thermometer>
    private lateinit var mainActivity: MainActivity

    /**
     * "mstat_" carries a month's daily maximums and "stat_" the readings of the selected day.
     */
    private val historyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "mstat_" -> intent.getStringExtra("data")?.let {
                    viewModel.loadCurrentMonthStats(it)
                    // The adapter can be null, in which case nothing is refreshed. Otherwise the
                    // calendar redraws its days with the stats just loaded.
                    dataBinding.singleRowCalendar.adapter?.notifyDataSetChanged()
                }
                "stat_" -> if (intent.getIntExtra("childID", 0) == child.id) {
                    // A missing data extra becomes the empty array string "[]", so a chart is
                    // still drawn, with no readings, rather than skipped.
                    viewModel.drawHistoricalGraph(
                        intent.getStringExtra("data") ?: "[]",
                        dataBinding.measurementHistoryGraphContainer,
                        dataBinding.historyTimeGraph
                    )
                }
            }
        }
    }

    companion object {
        fun newInstance(child: Child, listOfThermometers: List<Thermometer>): MeasurementHistoryFragment {
            val measurementHistoryFragment = MeasurementHistoryFragment()
            val bundle = Bundle()
            bundle.putSerializable("child", child)
            // The cast to Serializable succeeds for list types such as ArrayList. A list type that
            // is not Serializable throws ClassCastException here.
            bundle.putSerializable("listOfThermometers", listOfThermometers as Serializable)
            measurementHistoryFragment.arguments = bundle
            return measurementHistoryFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity = activity as MainActivity
        child = arguments?.getSerializable("child") as Child
        // The !! throws if the argument is absent, so the fragment has to be created through
        // newInstance.
        listOfThermometers = (arguments?.getSerializable("listOfThermometers") as List<Thermometer>?)!!

        val filter = IntentFilter().apply {
            addAction("mstat_")
            addAction("stat_")
        }
        // Registered on the activity and not exported, so only broadcasts from inside the app
        // arrive. onDestroyView unregisters it from the same activity.
        ContextCompat.registerReceiver(mainActivity, historyReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        viewModel.monthName.observe(viewLifecycleOwner) {
            dataBinding.txtMonthName.text = it
        }

        viewModel.goToEditChildProfile.observe(viewLifecycleOwner) {
            if (checkInternetAvailability(mainActivity)) {
                CustomEditChildProfileDialog().showEditProfileDialog(mainActivity, child, listOfThermometers, sharedPreferences)
            } else {
                mainActivity.showNoInternetErrorDialog()
            }
        }

        viewModel.closeHistoryFragment.observe(viewLifecycleOwner) {
            mainActivity.isHistoryFragmentVisible = false
            // Popping the back stack removes this fragment, which then runs onDestroyView.
            mainActivity.supportFragmentManager.popBackStack()
        }

        viewModel.shareImage.observe(viewLifecycleOwner) {
            // saveImage can return null, and then nothing is shared.
            val bitmapUri = mainActivity.saveImage(createScreenShotToBitmap())
            if (bitmapUri != null)
                mainActivity.shareImageUri(bitmapUri)
        }

        viewModel.btnCamera.observe(viewLifecycleOwner) {
            customAddProfilePictureDialog.showAddProfilePictureDialog(mainActivity, child.name)
        }

        // Each opening starts with no stats, so another child's days are not marked. The month
        // stats request also hands the activity to the view model, which initCalendar needs.
        viewModel.clearPresetsFromCalendar()
        // The list lives on the view model's companion, so it outlives this fragment and would
        // carry months over from an earlier opening if not cleared.
        MeasurementHistoryViewModel.listOfPreloadedMonths.clear()
        // The month number comes from today's date, so the first request is always for the current
        // month.
        viewModel.getMonthStatsFromBackend(mainActivity, child.id, DateUtils.getMonthNumber(Date()))
        viewModel.initCalendar(dataBinding.singleRowCalendar)
    }

    private fun createScreenShotToBitmap(): Bitmap {
        // Captures the whole content area of the activity, not only this fragment's views.
        val rootView = mainActivity.window.decorView.findViewById<View>(android.R.id.content)
        // With the drawing cache on, drawingCache holds a rendered bitmap of the view; the cache
        // is turned off again once the bitmap has been made.
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false
        return bitmap
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so each new view registers the receiver
        // again from scratch.
        mainActivity.unregisterReceiver(historyReceiver)
        // Also covers leaving with the back button.
        mainActivity.isHistoryFragmentVisible = false
        super.onDestroyView()
    }
}
