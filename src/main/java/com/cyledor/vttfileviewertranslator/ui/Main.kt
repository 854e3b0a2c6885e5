/*
 * Launcher screen that asks for both storage permissions when either is missing. It then scans all
 * of external storage for files whose extension is vtt in any case, and shows their sorted
 * absolute paths through TransVttAdapter, with an empty-state label when there are none. The scan
 * lives in refresh, which runs from onResume and again after the permission answer, so files
 * created, renamed or deleted while another screen was on top show on return. The create button
 * only starts the Create activity.
 */
package com.cyledor.vttfileviewertranslator.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.binding.TransVttAdapter

/**
 * The launcher: lists every .vtt file under external storage, and opens Create.
 */
class Main : AppCompatActivity() {
    var vttlist: RecyclerView? = null
    var empty: TextView? = null
    var create: AppCompatButton? = null
    private val permissions =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        vttlist = findViewById(R.id.vttlist)
        empty = findViewById(R.id.empty)
        create = findViewById(R.id.create)
        vttlist!!.layoutManager = LinearLayoutManager(this)
        create!!.setOnClickListener {
            startActivity(Intent(this, Create::class.java))
        }
        // Both permissions are requested together; the result callback ignores request code 1 and
        // the grant results, and refreshes either way.
        if (permissions.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    // Runs again when the screen comes back, so files made by the other screens show.
    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        refresh()
    }

    /**
     * Rebuilds the list from storage, searching every folder.
     */
    fun refresh() {
        // walk() descends every folder on the calling thread. Sorting the full paths orders by
        // folder, so "/x/a.vtt" comes before "/x/sub/b.vtt".
        val files = Environment.getExternalStorageDirectory().walk()
            .filter { it.isFile && it.extension.equals("vtt", true) }
            .map { it.absolutePath }.sorted().toCollection(ArrayList())
        empty!!.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter is set on each refresh rather than the old one being updated, so the rows
        // always match this scan.
        vttlist!!.adapter = TransVttAdapter(files, this)
    }
}
