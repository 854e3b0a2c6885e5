package com.cyledor.vttfileviewertranslator

import android.Manifest
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyledor.vttfileviewertranslator.ui.Main
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start under Robolectric, the app's host here (not a test; surefire leaves it out):
 * mvn -q test -Dtest=Launch -Dvtt.dir=FOLDER
 * copies FOLDER's .vtt files to external storage, grants storage, starts Main and prints its rows.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        File(System.getProperty("vtt.dir", ".")).listFiles { f -> f.name.endsWith(".vtt") }!!.forEach {
            it.copyTo(File(Environment.getExternalStorageDirectory(), it.name), true)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.vttlist)!!
        val adapter = list.adapter!!
        println("Main shows ${adapter.itemCount} file(s):")
        for (i in 0 until adapter.itemCount) {
            val row = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(row, i)
            val name = row.itemView.findViewById<TextView>(R.id.name).text
            val path = row.itemView.findViewById<TextView>(R.id.path).text
            println("$name\t$path")
        }
    }
}
