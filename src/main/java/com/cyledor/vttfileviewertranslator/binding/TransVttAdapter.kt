/*
 * Lists file paths as RecyclerView rows showing each file's name and full path, and opens a file
 * in Viewer when its row is tapped. Each row's overflow icon opens a popup menu whose actions
 * delete, edit, open, rename or share the file at that row, all reading the path from the shared
 * file_list by position. Delete removes the entry from file_list and rebinds the whole list;
 * rename changes the file on disk, rescans both paths and asks a Main context to refresh. Every
 * navigation goes through context.startActivity, so the context must be able to start activities.
 */
package com.cyledor.vttfileviewertranslator.binding

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.ui.Editing
import com.cyledor.vttfileviewertranslator.ui.Main
import com.cyledor.vttfileviewertranslator.ui.Viewer

import java.io.File
import java.io.IOException
import java.util.ArrayList

import org.apache.commons.io.FilenameUtils
import org.mozilla.universalchardet.UniversalDetector

/**
 * file_list holds absolute paths and the delete action changes it in place, so the caller's list
 * object shrinks too.
 */
class TransVttAdapter(var file_list: ArrayList<String>, var context: Context) : RecyclerView.Adapter<TransVttAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vttadapter, parent, false)
        return MyViewHolder(itemView)
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val path = file_list[position]
        // The name is everything after the last slash, so "/sdcard/Subs/ep1.vtt" shows "ep1.vtt";
        // a path with no slash gives lastIndexOf -1 and so shows the whole path.
        val name= path.substring(file_list[position].lastIndexOf("/") + 1)
        holder.name.text = name
        holder.path.text = path
        // The listeners capture the bound position, and rebinding after notifyDataSetChanged
        // replaces them with listeners for the current position.
        holder.more.setOnClickListener{
            Open_menu(holder, position,file_list[position])
        }
        holder.itemView.setOnClickListener{
            // Charset detection here only writes the detected encoding to the log; an IOException
            // is printed and the tap still opens Viewer with the path under the "path" extra.
            try {
                val charset = UniversalDetector.detectCharset(File(file_list[position]))
                if (charset != null) {
                    Log.e("Detected encoding = " , ""+ charset)
                } else {
                    Log.e("Not Detected = " , "")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val intent = Intent(context, Viewer::class.java)
            intent.putExtra("path",file_list[position])
            context.startActivity(intent)
        }

    }
    /**
     * The row count reads file_list directly, so every removal must be paired with a notify call,
     * as the delete action does.
     */
    override fun getItemCount(): Int {
        return file_list.size
    }
    /**
     * Looks up the three row views once per inflated layout, so binding only sets text and
     * listeners.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name:TextView
        var path:TextView
        var more:ImageView
        init {
            name=itemView.findViewById(R.id.name)
            path=itemView.findViewById(R.id.path)
            more=itemView.findViewById(R.id.more)
        }
    }
    /**
     * Builds the row's popup from R.menu.vttoptionmenu, anchored to the overflow icon; every
     * handled item returns false, which reports the click as not consumed.
     */
    private fun Open_menu(holder: MyViewHolder, position: Int, file_path: String) {
         val popup = PopupMenu(context,holder.more) //1st argument our activity 2nd menu button which is going to popup
         popup.inflate(R.menu.vttoptionmenu)
         popup.setOnMenuItemClickListener { item ->
             when (item.itemId) {
                 R.id.delete -> {
                     AlertDialog.Builder(context)
                         .setMessage("Do you want to Delete File ?")
                         .setCancelable(false)
                         .setPositiveButton(Html.fromHtml( "<font color='#F44336'>Delete</font>"),
                             { dialog: DialogInterface, which: Int ->
                                 // A file that cannot be deleted keeps its row.
                                 if (File(file_list[position]).delete()) {
                                     // The media scan lets the media store drop its entry for the
                                     // removed path, and it must read the path before removeAt
                                     // takes it out of file_list.
                                     MediaScannerConnection.scanFile(context, arrayOf(file_list[position]), null, null)
                                     file_list.removeAt(position)
                                     // notifyDataSetChanged, rather than an item-removal notice,
                                     // rebinds every row so each listener captures its new
                                     // position.
                                     notifyDataSetChanged()
                                 }
                                 dialog.dismiss() })

                         .setNegativeButton(Html.fromHtml("<font color='#373b5c'>Cancel</font>"),
                             { dialog: DialogInterface, which: Int ->
                                 dialog.dismiss()
                             })
                         .create().show()
                     // The confirmation dialog does not block, so this false is returned before
                     // the user chooses.
                     false
                 }
                 R.id.edit -> {
                     // Editing and Viewer both receive only the file path, under the "path" extra.
                     val intent = Intent(context, Editing::class.java)
                     intent.putExtra("path", file_list[position])
                     context?.startActivity(intent)
                     false
                 }
                 R.id.open -> {
                     val intent = Intent(context, Viewer::class.java)
                     intent.putExtra("path", file_list[position])
                     context?.startActivity(intent)
                     false
                 }
                 // For "/sdcard/Subs/ep1.vtt" the directory is "/sdcard/Subs/", ext is ".vtt" and
                 // filename is "ep1"; typing "ep2" yields "/sdcard/Subs/ep2.vtt", keeping the
                 // folder and extension.
                 R.id.rename -> {
                     val path = file_list[position]
                     val directory = FilenameUtils.getFullPath(path)
                     val file = File(path)
                     val ext = path.substring(path.lastIndexOf("."))
                     val filename =
                         FilenameUtils.getBaseName(
                             file.name
                         ) //Remove extension from the file
                     val dialog =
                         context?.let { Dialog(it) }
                     if (dialog != null) {
                         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                         dialog.setContentView(R.layout.renamedialog)
                         // Outside touches are ignored but the back key still cancels, so the
                         // close icon, the cancel button and back all leave without saving.
                         dialog.setCanceledOnTouchOutside(false)
                         dialog.setCancelable(true) 
                         val name=dialog.findViewById<EditText>(R.id.name)
                         name.setText(filename)
                         val save=dialog.findViewById<AppCompatButton>(R.id.save)
                         val close=dialog.findViewById<ImageView>(R.id.close)
                         val cancel=dialog.findViewById<AppCompatButton>(R.id.cancel)
                         close.setOnClickListener{
                             dialog?.dismiss()
                         }
                         save.setOnClickListener{
                             val vttName=name.text.toString()
                             // An empty name is rejected in place with an error on the field, and
                             // the dialog stays open.
                             if (vttName.length==0){
                                 name.error = "file name cannot be empty"
                                 name.requestFocus()
                                 return@setOnClickListener
                             }
                             val newNameWithExt = "$vttName$ext" //Final file name with extension appended
                             val newPath =
                                 directory + newNameWithExt //Final file path with new name and extension

                             // renameTo returns false on failure, which shows no message but still
                             // falls through to the refresh and dismiss below.
                             if (file.renameTo(File(newPath))) {
                                 Toast.makeText(context,"File Renamed",Toast.LENGTH_SHORT).show()
                                 notifyDataSetChanged()
                                 // Scanning both the old and new paths lets the media store remove
                                 // the old entry and index the new one; the callback only logs
                                 // each scanned path and its URI.
                                 MediaScannerConnection.scanFile(
                                     context, arrayOf(
                                         path, newPath
                                     ), null
                                 ) { path, uri ->
                                     Log.e(
                                         "ExternalStorage",
                                         "Scanned $path:"
                                     )
                                     Log.e("ExternalStorage", "-> uri=$uri")
                                 }
                             }

                             // Only a Main context is asked to refresh, and this runs whether or
                             // not the rename succeeded.
                             if(context is Main) {
                                 (context as Main).refresh()
                             }
                             notifyDataSetChanged()
                             dialog?.dismiss()
                         }
                         cancel.setOnClickListener{
                             dialog?.dismiss()
                         }
                         dialog?.show()
                     }
                     false
                 }
                 R.id.share -> {
                     try {
                         val path = file_list[position]
                         val file = File(path)
                         // The FileProvider authority is the package name plus ".provider", which
                         // must match the provider's declared authority; a file outside its
                         // configured paths throws, and the catch below logs the error instead of
                         // sharing.
                         val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                         val intent = Intent()
                         intent.setAction(Intent.ACTION_SEND)
                         intent.putExtra(Intent.EXTRA_STREAM, uri)
                         intent.setType("*/*")
                         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                         context?.startActivity(Intent.createChooser(intent, "Vtt Share"))
                     } catch (e: Exception) {
                         Log.e("devtag", e.toString())
                     }
                     false
                 }
                 else -> false
             }
         }
         popup.show()

     }


}
