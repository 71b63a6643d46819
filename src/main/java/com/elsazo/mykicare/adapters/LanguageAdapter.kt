/*
 * Shows a single-choice list of flags and language names and remembers the chosen language. A tap
 * records the row's position and lowercased name, then redraws every row so binding can repaint
 * the backgrounds: unselected rows white, the chosen row grey. No row is grey before the first
 * tap, even though position 0 starts as the selected position.
 */
package com.elsazo.mykicare.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elsazo.mykicare.R

class LanguageAdapter(private var flagImages:IntArray, var languages:Array<String>):RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {
    private var selectedPosition: Int = 0
    /**
     * Holds the tapped row's text in lowercase, e.g. "English" becomes "english". Stays empty
     * until a row is tapped.
     */
    var selectedLanguage: String = ""
    private var noneSelected = true
    private lateinit var view:View
    override fun onCreateViewHolder(viewGroup:ViewGroup, viewType:Int):ViewHolder {
        view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_language, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder:ViewHolder, position:Int) {

        viewHolder.imgFlag.setImageResource(flagImages[position])
        viewHolder.txtLanguage.text = languages[position]
        viewHolder.itemView.setOnClickListener {
            // position is the one this row was bound with. The full refresh afterwards rebinds the
            // rows so their listeners and backgrounds match the new choice.
            selectedPosition = position
            noneSelected = false
            selectedLanguage = viewHolder.txtLanguage.text.toString().lowercase()
            notifyDataSetChanged()
        }

        //Non-selected items get a white background; the selected one turns grey only once a choice has been made
        if(position != selectedPosition) {
            viewHolder.container.setBackgroundColor(Color.parseColor("#ffffff"))
        }else{
            if(!noneSelected) {
                viewHolder.container.setBackgroundColor(Color.parseColor("#e2e2e2"))
            }
        }
    }

    override fun getItemCount():Int {
        // The row count comes from the flag array, so languages needs at least as many entries or
        // binding throws.
        return flagImages.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val imgFlag = view.findViewById(R.id.img_flag) as ImageView
        val txtLanguage = view.findViewById(R.id.txt_language) as TextView
        val container = view.findViewById(R.id.layout_item_language) as ConstraintLayout
    }
}
