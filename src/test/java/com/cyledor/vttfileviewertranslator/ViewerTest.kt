package com.cyledor.vttfileviewertranslator

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyledor.vttfileviewertranslator.Support.rows
import com.cyledor.vttfileviewertranslator.Support.vtt
import com.cyledor.vttfileviewertranslator.ui.Viewer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    @Before
    fun setUp() = Support.directTasks()

    private fun open(path: String): Viewer {
        val intent = Intent().putExtra("path", path)
        val viewer = Robolectric.buildActivity(Viewer::class.java, intent).setup().get()
        Support.idle()
        return viewer
    }

    @Test
    fun listsTheCues() {
        val viewer = open(vtt("a.vtt").path)
        val texts = rows(viewer.findViewById<RecyclerView>(R.id.scriptitem)!!).map { it.findViewById<TextView>(R.id.txt).text.toString() }
        assertEquals(listOf("Hello there, how are you today?", "I am fine, thank you very much."), texts)
    }
}
