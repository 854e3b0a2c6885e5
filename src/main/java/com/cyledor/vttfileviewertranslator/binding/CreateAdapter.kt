/*
 * Binds each Scriptss in scriptlist to one inflated row that shows its text, start time and end
 * time. Each row's delete icon calls back into the hosting Create activity with that row's
 * position. The adapter keeps the list by reference and does not watch it, so a change to the list
 * only shows once the adapter is notified or replaced.
 */
package com.cyledor.vttfileviewertranslator.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.ui.Create

/**
 * Lists the cues made so far in Create; each row's delete button asks Create to remove its cue.
 */
class CreateAdapter(var scriptlist: ArrayList<Scriptss>, var context: Context) :
    RecyclerView.Adapter<CreateAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passing parent with attachToRoot false lets the layout's params apply while leaving it
        // to the RecyclerView to add the row.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.createadapter, parent, false)
        return MyViewHolder(view)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView = itemView.findViewById(R.id.txt)
        var stime: TextView = itemView.findViewById(R.id.stime)
        var etime: TextView = itemView.findViewById(R.id.etime)
        var delete: ImageView = itemView.findViewById(R.id.delete)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.txt.text = scriptlist[position].text
        holder.stime.text = scriptlist[position].startTime
        holder.etime.text = scriptlist[position].endTime
        // The cast requires the context to be a Create activity; with any other context a click
        // throws ClassCastException.
        holder.delete.setOnClickListener {
            (context as Create).deleteSubtitle(position)
        }
    }

    override fun getItemCount(): Int {
        return scriptlist.size
    }
}
