/*
 * Robolectric tests of the Create screen, reached through Main's create button. addLine opens the
 * add-line dialog, types nine values in field order and presses done; rowTexts reads each row of
 * the cue list back as "start end text". The tests cover adding, deleting and saving a cue, a
 * failed save that keeps the cues, and a dialog that refuses an empty time field.
 */
package com.cyledor.vttfileviewertranslator

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyledor.vttfileviewertranslator.Support.rows
import com.cyledor.vttfileviewertranslator.ui.Create
import com.cyledor.vttfileviewertranslator.ui.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreateTest {
    private lateinit var create: Create
    /**
     * This order must match the values given to addLine: four start fields, four end fields, then
     * the text.
     */
    private val fields = listOf(R.id.hour, R.id.minute, R.id.second, R.id.milisecond,
        R.id.ehour, R.id.eminute, R.id.esecond, R.id.emilisecond, R.id.subtitletxt)

    @Before
    fun setUp() {
        Support.directTasks()
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        main.findViewById<View>(R.id.create).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Create::class.java.name, intent.component!!.className)
        create = Robolectric.buildActivity(Create::class.java, intent).setup().get()
        Support.idle()
    }

    private fun addLine(vararg values: String): List<EditText> {
        create.findViewById<View>(R.id.addline).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val edits = fields.map { dialog.findViewById<EditText>(it) }
        // zip stops at the shorter list, so passing fewer values leaves the later fields as they
        // are.
        edits.zip(values).forEach { (e, v) -> e.setText(v) }
        dialog.findViewById<View>(R.id.done).performClick()
        return edits
    }

    private fun rowTexts() = rows(create.findViewById<RecyclerView>(R.id.linelist)).map { row ->
        listOf(R.id.stime, R.id.etime, R.id.txt).joinToString(" ") { row.findViewById<TextView>(it).text }
    }

    @Test
    fun addsDeletesAndSaves() {
        addLine("1", "2", "3", "7", "1", "2", "4", "45", "First line")
        addLine("10", "20", "30", "123", "10", "20", "31", "0", "Second line")
        // Times are zero-padded to two digits for hours, minutes and seconds and three for
        // milliseconds, so "7" becomes 007 and "0" becomes 000.
        assertEquals(listOf("01:02:03.007 01:02:04.045 First line", "10:20:30.123 10:20:31.000 Second line"), rowTexts())
        // The second row's own delete button removes it, through Create.deleteSubtitle with
        // position 1.
        rows(create.findViewById(R.id.linelist))[1].findViewById<View>(R.id.delete).performClick()
        assertEquals(listOf("01:02:03.007 01:02:04.045 First line"), rowTexts())
        save()
        val saved = Support.saved("Vtt File").single()
        assertTrue(saved.name, saved.name.matches(Regex("mine\\d+\\.vtt")))
        // The saved file is a header line and a blank line, then each cue as a timing line, its
        // text and a blank line.
        assertEquals("WEBVTT - Made with Example Studio\n\n01:02:03.007 --> 01:02:04.045\nFirst line\n\n", saved.readText())
        assertEquals("Created VTT Subtitle File  Successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(create.isFinishing)
    }

    private fun save() {
        create.findViewById<View>(R.id.save).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.name).setText("mine")
        dialog.findViewById<View>(R.id.save).performClick()
        Support.idle()
    }

    @Test
    fun failedSaveKeepsTheCues() {
        // A plain file named "Vtt File" takes the place of the save folder, so the write into it
        // fails.
        File(Environment.getExternalStorageDirectory(), "Vtt File").writeText("")
        addLine("1", "2", "3", "7", "1", "2", "4", "45", "First line")
        save()
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("VTT Subtitle File not Created"))
        assertFalse(create.isFinishing)
        assertEquals(listOf("01:02:03.007 01:02:04.045 First line"), rowTexts())
    }

    @Test
    fun emptyFieldRefused() {
        val edits = addLine("1", "", "3", "7", "1", "2", "4", "45", "")
        // Only the minute field gets an error and the empty text field at index 8 gets none, so
        // checking ends at the first empty field in order.
        assertEquals("Enter Start Minute time", edits[1].error)
        assertNull(edits[8].error)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(emptyList<String>(), rowTexts())
    }
}
