/*
 * Lists found thermometers and reports the one the user taps. IDs are kept as decimal strings that
 * key a map. setFoundThermometers adds or replaces an entry, rebuilds the list of IDs by position
 * and refreshes the list. Rows show each ID as uppercase hex, and a tap parses that hex back to
 * decimal to find the device.
 */
package com.elsazo.mykicare.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsazo.mykicare.FCM.MyFirebaseMessagingService
import com.elsazo.mykicare.R
import com.elsazo.mykicare.data.websocket.ThermometerDevice
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

class ThermometerListAdapter(private val onThermometerSelected: OnThermometerSelected):
    RecyclerView.Adapter<ThermometerListAdapter.ViewHolder>() {

    /**
     * Only set in setFoundThermometers, so binding needs that call first. Replacing an existing ID
     * keeps its row position because the map keeps first-insertion order.
     */
    private lateinit var listOfThermometersIDs: MutableList<String>
    var foundThermometersForDisplay = mutableMapOf<String, ThermometerDevice>()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val thermometerID = view.findViewById(R.id.thermometer_id) as TextView

        init {
            itemView.setOnClickListener {
                // Example: key "255" is shown as "FF", and "FF".toLong(16) gives 255, which
                // becomes "255" again. A key not written in plain decimal, such as "0255", never
                // matches, so the tap does nothing. The callback receives the hex text as
                // deviceID.
                foundThermometersForDisplay[thermometerID.text.toString().toLong(16).toString()]?.let { thermometer ->
                    onThermometerSelected.onThermometerClickListener(thermometerID.text.toString(), thermometer)
                }
            }
        }
    }

    interface OnThermometerSelected {
        fun onThermometerClickListener(deviceID: String, peripheral: ThermometerDevice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_thermometer, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // An empty ID leaves the row's text unchanged, which on a recycled row is the previous
            // ID.
            if(listOfThermometersIDs[position].isEmpty()){
                return
            }
            // toInt throws for an ID that is not a number or is outside Int range. The catch below
            // logs it and the row keeps its old text.
            holder.thermometerID.text = Integer.toHexString(listOfThermometersIDs[position].toInt()).toString().uppercase(
                Locale.ROOT)
        } catch (e: Exception) {
            // Crash reporting is skipped when isHuawei returns true.
            if (!MyFirebaseMessagingService.isHuawei()) {
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance()
                    .log("ERROR: Unable to format the list of found thermometers! The lists consists of: $listOfThermometersIDs")
            }
        }
    }

    override fun getItemCount(): Int {
        return foundThermometersForDisplay.count()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFoundThermometers(thermometerID: String, thermometerDevice: ThermometerDevice) {
        foundThermometersForDisplay[thermometerID] = thermometerDevice
        listOfThermometersIDs = foundThermometersForDisplay.keys.toMutableList()
        notifyDataSetChanged()
    }
}
