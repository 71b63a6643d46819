/*
 * Lists found Bluetooth peripherals and reports the one the user taps. setFoundDongles stores each
 * peripheral in a map under its ID, rebuilds the list of IDs by position from the map keys, and
 * refreshes the list. Each row shows its ID without the "MyKiBT-" prefix, and a tap adds the
 * prefix back to look up the peripheral.
 */
package com.elsazo.mykicare.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elsazo.mykicare.R
import com.welie.blessed.BluetoothPeripheral

class DongleListAdapter(private val onDongleSelected: OnDongleSelected):
    RecyclerView.Adapter<DongleListAdapter.ViewHolder>() {

    /**
     * Only set in setFoundDongles, so rows can be bound only after that has run once. mutableMapOf
     * keeps insertion order, so row positions follow the order IDs were first found.
     */
    private lateinit var listOfDonglesIDs: MutableList<String>
    var foundDonglesToDisplay = mutableMapOf<String, BluetoothPeripheral>()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val dongleID = view.findViewById(R.id.thermometer_id) as TextView

        init {
            itemView.setOnClickListener {
                // An ID stored without the prefix is shown unchanged but looked up here as
                // "MyKiBT-" plus the ID. That finds nothing, so the tap is ignored.
                foundDonglesToDisplay["MyKiBT-" + dongleID.text]?.let { dongle ->
                    onDongleSelected.onDongleClickListener(dongle)
                }
            }
        }
    }

    interface OnDongleSelected {
        fun onDongleClickListener(peripheral: BluetoothPeripheral)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_thermometer, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       holder.dongleID.text = listOfDonglesIDs[position].removePrefix("MyKiBT-")
    }

    override fun getItemCount(): Int {
        return foundDonglesToDisplay.count()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFoundDongles(dongleID: String, peripheral: BluetoothPeripheral) {
        foundDonglesToDisplay[dongleID] = peripheral
        listOfDonglesIDs = foundDonglesToDisplay.keys.toMutableList()
        notifyDataSetChanged()
    }
}
