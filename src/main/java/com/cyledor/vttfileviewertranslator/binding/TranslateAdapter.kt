/*
 * Shows subtitle cues next to their translations, pairing scriptlist and scripttranslatelist by
 * index. The row count comes from scriptlist alone, so translations can be missing at first and
 * fill their rows on a later rebind.
 */
package com.cyledor.vttfileviewertranslator.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.model.Scriptss

import java.util.ArrayList

/**
 * scriptlist drives the rows; scripttranslatelist is read only by position and may be shorter.
 */
class TranslateAdapter(var scriptlist: ArrayList<Scriptss>, var scripttranslatelist: ArrayList<String>, var context: Context) : RecyclerView.Adapter<TranslateAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.translateadapter, parent, false)
        return MyViewHolder(itemView)
    }
    /**
     * A row whose translation has not arrived, when scripttranslatelist is shorter than
     * scriptlist, shows an empty translation beside its own text and times.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Any exception while binding is swallowed, and a recycled row keeps whatever text was set
        // before the failing line.
        try {
            holder.txt.text = scriptlist.get(position).text
            holder.translate.text = "" + scripttranslatelist.getOrElse(position) { "" }
            // Concatenating with an empty string turns the start and end times into text, whatever
            // their type.
            holder.stime.text = "" + scriptlist.get(position).startTime
            holder.etime.text = "" + scriptlist.get(position).endTime
        }catch (e:Exception){
        }
    }
    override fun getItemCount(): Int {
        return scriptlist.size
    }
    /**
     * Holds the four text views, found once per inflated row.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt:TextView
        var translate:TextView
        var stime:TextView
        var etime:TextView

        init {
            txt=itemView.findViewById(R.id.txt)
            translate=itemView.findViewById(R.id.translate)
            stime=itemView.findViewById(R.id.stime)
            etime=itemView.findViewById(R.id.etime)

        }
    }
}
