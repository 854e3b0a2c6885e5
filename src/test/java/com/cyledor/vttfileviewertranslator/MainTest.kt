/*
 * Robolectric tests of Main's file list and each row's popup menu. setUp grants storage so Main
 * scans as soon as it starts. main is built lazily, so files a test writes with vtt before first
 * touching main are already listed. Helpers run a chosen menu item on a row, start Viewer from a
 * captured intent, and rename the first file through its dialog. The tests cover listing and the
 * empty state, opening Viewer by tap or menu, a file without the WEBVTT header, renaming, refusing
 * an empty name, deleting after confirmation, and sharing through a content URI.
 */
package com.cyledor.vttfileviewertranslator

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyledor.vttfileviewertranslator.Support.rows
import com.cyledor.vttfileviewertranslator.Support.vtt
import com.cyledor.vttfileviewertranslator.ui.Main
import com.cyledor.vttfileviewertranslator.ui.Viewer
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainTest {
    @Before
    fun setUp() {
        Support.directTasks()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * lazy delays building Main, and so its first scan, until a test first uses it, after that
     * test has written its files.
     */
    private val main by lazy { Robolectric.buildActivity(Main::class.java).setup().get() }

    private fun rowViews() = rows(main.findViewById<RecyclerView>(R.id.vttlist))

    private fun names() = rowViews().map { it.findViewById<TextView>(R.id.name).text.toString() }

    private fun menu(row: Int, item: Int) {
        rowViews()[row].findViewById<View>(R.id.more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu listener directly with the item, as if it had been tapped.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    private fun viewer(intent: Intent): Viewer {
        assertEquals(Viewer::class.java.name, intent.component!!.className)
        // Idles after setup so the loading Viewer starts is done before the checks.
        return Robolectric.buildActivity(Viewer::class.java, intent).setup().get().also { Support.idle() }
    }

    private fun rename(to: String): EditText {
        menu(0, R.id.rename)
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.name).apply { setText(to) }
        dialog.findViewById<Button>(R.id.save).performClick()
        return name
    }

    @Test
    fun listsVttFilesOrEmptyState() {
        // This test keeps the controller so it can pause and resume the same activity later.
        val controller = Robolectric.buildActivity(Main::class.java).setup()
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.empty).visibility)
        val a = vtt("a.vtt")
        val b = vtt("sub/b.vtt")
        // c.txt is written but must not appear, since only .vtt files are listed.
        vtt("c.txt")
        // pause then resume runs onResume, which rescans and picks up the files written after
        // start.
        controller.pause().resume()
        val rows = rows(controller.get().findViewById<RecyclerView>(R.id.vttlist))
        // Rows are sorted by full path, so a.vtt comes before sub/b.vtt; the name field shows only
        // the file name, the path field the absolute path.
        assertEquals(listOf("a.vtt" to a.absolutePath, "b.vtt" to b.absolutePath), rows.map {
            it.findViewById<TextView>(R.id.name).text.toString() to it.findViewById<TextView>(R.id.path).text.toString()
        })
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun rowTapAndMenuOpenShowViewer() {
        val path = vtt("a.vtt").absolutePath
        rowViews()[0].performClick()
        val tapped = shadowOf(main).nextStartedActivity
        assertEquals(path, tapped.getStringExtra("path"))
        // Viewer shows the two cues of the default a.vtt.
        assertEquals(2, rows(viewer(tapped).findViewById(R.id.scriptitem)).size)
        menu(0, R.id.open)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Viewer::class.java.name, opened.component!!.className)
        assertEquals(path, opened.getStringExtra("path"))
    }

    @Test
    fun viewerRejectsNonVttFile() {
        // The content lacks the WEBVTT header, so parsing fails and Viewer shows its nofilefound
        // view together with the toast.
        vtt("bad.vtt", "just some text\n")
        rowViews()[0].performClick()
        val viewer = viewer(shadowOf(main).nextStartedActivity)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.nofilefound).visibility)
        assertEquals("Issue with File\nTry Again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun renameRenamesFileAndRow() {
        // The file is renamed inside its own folder, and .vtt is added to the typed name.
        val old = vtt("sub/a.vtt")
        rename("b")
        assertFalse(old.exists())
        assertTrue(File(old.parentFile, "b.vtt").exists())
        assertEquals(listOf("b.vtt"), names())
    }

    @Test
    fun renameRefusesEmptyName() {
        val old = vtt("a.vtt")
        // An empty name sets an error on the field and leaves both the file and the list as they
        // were.
        assertEquals("file name cannot be empty", rename("").error)
        assertTrue(old.exists())
        assertEquals(listOf("a.vtt"), names())
    }

    @Test
    fun deleteRemovesFileAndRow() {
        val a = vtt("a.vtt")
        vtt("b.vtt")
        menu(0, R.id.delete)
        // Delete asks for confirmation first; only the positive button removes the file and its
        // row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Support.idle()
        assertFalse(a.exists())
        assertEquals(listOf("b.vtt"), names())
    }

    @Test
    fun shareSendsContentUri() {
        vtt("a.vtt")
        menu(0, R.id.share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file goes out as a content URI from the app's provider authority, not as a file
        // path.
        assertEquals("content", uri.scheme)
        assertEquals("com.cyledor.vttfileviewertranslator.provider", uri.authority)
    }
}
