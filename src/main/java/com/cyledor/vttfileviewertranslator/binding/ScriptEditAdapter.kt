/*
 * Shows each cue's text and times in a row with an edit icon that opens a dialog for changing the
 * text. Saving writes the new text into the row's view and into the Scriptss object in the list,
 * so getList hands the edited cues back to the caller. Only the text can be changed; the start and
 * end times stay as they are.
 */
package com.cyledor.vttfileviewertranslator.binding

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.model.Scriptss

class ScriptEditAdapter(var scriptlist: ArrayList<Scriptss>, var context: Context):
    RecyclerView.Adapter<ScriptEditAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.scripteditadapter, parent, false)
        return MyViewHolder(view)
    }

    class MyViewHolder( itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var txt: TextView
        var stime: TextView
        var etime: TextView
        var edit: ImageView


        init {
            txt = itemView.findViewById(R.id.txt)
            stime = itemView.findViewById(R.id.stime)
            etime = itemView.findViewById(R.id.etime)
            edit = itemView.findViewById(R.id.edit)

        }

    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.txt.text=scriptlist[position].text
        holder.stime.text=""+scriptlist[position].startTime
        holder.etime.text=""+scriptlist[position].endTime

        holder.edit.setOnClickListener {
            // A new dialog is built on each tap and filled with the current text at that position.
            val dialog = Dialog(this.context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.editdialog)
            // Close, save and cancel, or back, dismiss the dialog; a tap outside it does not.
            dialog.setCanceledOnTouchOutside(false)

            val close  = dialog.findViewById<ImageView>(R.id.close)
            val edit = dialog.findViewById<EditText>(R.id.edit)
            edit.setText(scriptlist[position].text)
            // Save and cancel are found by the layout ids download and del_cancel.
            val save = dialog.findViewById<AppCompatButton>(R.id.download)
            val cancel = dialog.findViewById<AppCompatButton>(R.id.del_cancel)


            close.setOnClickListener {
                dialog.dismiss()

            }

            // Save the edited line into the row and the list
            save.setOnClickListener {

                // The row's view is set directly, so the change shows without notifying the
                // adapter.
                holder.txt.text=edit.text.toString()

                // This changes the shared Scriptss object, so any code holding the same list sees
                // the new text.
                scriptlist[position].text=edit.text.toString()

                dialog.dismiss()


            }

            cancel.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()

        }
    }

    override fun getItemCount(): Int {
        return  scriptlist.size
    }

    /**
     * Returns the adapter's own list, including all saved edits, not a copy.
     */
    fun getList(): java.util.ArrayList<Scriptss> {

        return scriptlist
    }
}
