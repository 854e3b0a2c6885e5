/*
 * Robolectric tests of the Editing screen. setUp grants storage, writes a.vtt, and picks edit from
 * the first row's popup menu in Main. editFirst opens the first row's edit dialog, types new text
 * and presses the given button, returning the dialog and that row's text view. The tests check
 * that an edit updates the row and is saved to a numbered file in "Vtt Edited", that a blocked
 * save folder keeps the screen open with an error toast, and that cancel leaves the line
 * unchanged.
 */
package com.cyledor.vttfileviewertranslator

import android.Manifest
import android.app.Dialog
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyledor.vttfileviewertranslator.Support.rows
import com.cyledor.vttfileviewertranslator.Support.vtt
import com.cyledor.vttfileviewertranslator.ui.Editing
import com.cyledor.vttfileviewertranslator.ui.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditingTest {
    private lateinit var editing: Editing

    @Before
    fun setUp() {
        Support.directTasks()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        vtt("a.vtt")
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        rows(main.findViewById(R.id.vttlist))[0].findViewById<View>(R.id.more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calling the popup's listener with the edit item acts as a tap on that item.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.edit))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Editing::class.java.name, intent.component!!.className)
        editing = Robolectric.buildActivity(Editing::class.java, intent).setup().get()
        Support.idle()
    }

    /**
     * Reads the text of every row in the script list, in order.
     */
    private fun texts() = rows(editing.findViewById<RecyclerView>(R.id.scriptitem)).map { it.findViewById<TextView>(R.id.txt).text.toString() }

    private fun editFirst(text: String, button: Int): Pair<Dialog, TextView> {
        val row = rows(editing.findViewById(R.id.scriptitem))[0]
        row.findViewById<View>(R.id.edit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit).setText(text)
        dialog.findViewById<View>(button).performClick()
        return dialog to row.findViewById(R.id.txt)
    }

    @Test
    fun editsLineAndSaves() {
        // These two lines are the cues of the a.vtt that vtt writes by default.
        assertEquals(listOf("Hello there, how are you today?", "I am fine, thank you very much."), texts())
        assertEquals("Good morning.", editFirst("Good morning.", R.id.download).second.text.toString())
        assertEquals(listOf("Good morning.", "I am fine, thank you very much."), texts())
        editing.findViewById<View>(R.id.save).performClick()
        Support.idle()
        assertTrue(editing.isFinishing)
        val saved = Support.saved("Vtt Edited").single()
        assertTrue(saved.name, saved.name.matches(Regex("edited_\\d+\\.vtt")))
        // Unlike Create's output, no blank line follows the last cue here, and times keep the
        // hh:mm:ss.fff form.
        assertEquals("WEBVTT - Made with Example Studio\n\n00:00:01.000 --> 00:00:02.000\nGood morning.\n\n" +
            "00:00:03.000 --> 00:00:04.000\nI am fine, thank you very much.", saved.readText())
    }

    @Test
    fun failedSaveStaysOpen() {
        // A plain file named "Vtt Edited" takes the place of the save folder, so saving fails.
        File(Environment.getExternalStorageDirectory(), "Vtt Edited").writeText("")
        editing.findViewById<View>(R.id.save).performClick()
        Support.idle()
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("VTT Subtitle File not Edited"))
        assertFalse(editing.isFinishing)
    }

    @Test
    fun cancelKeepsLine() {
        val (dialog, txt) = editFirst("Good morning.", R.id.del_cancel)
        // Cancel only closes the dialog, and both the row view and a fresh read of the list keep
        // the old text.
        assertFalse(dialog.isShowing)
        assertEquals("Hello there, how are you today?", txt.text.toString())
        assertEquals("Hello there, how are you today?", texts()[0])
    }
}
