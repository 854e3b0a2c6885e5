/*
 * Exercises the Viewer activity on a two-cue file. It covers the list rows and their copy, share,
 * speak and translate buttons, the toolbar actions that play, speak, copy, share, show details and
 * export, and the refusals when a file has no cues. open starts Viewer on a path and idles the
 * main looper so the cues get listed. next checks which activity a click started and builds it
 * from that intent, and export presses the pdf button and then an option of its dialog.
 */
package com.cyledor.vttfileviewertranslator

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyledor.vttfileviewertranslator.Support.rows
import com.cyledor.vttfileviewertranslator.Support.vtt
import com.cyledor.vttfileviewertranslator.ui.Play
import com.cyledor.vttfileviewertranslator.ui.Speaking
import com.cyledor.vttfileviewertranslator.ui.Translations
import com.cyledor.vttfileviewertranslator.ui.Viewer
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private val one = "Hello there, how are you today?"
    private val two = "I am fine, thank you very much."
    /**
     * The whole-file text puts a newline before each cue, so it starts with one.
     */
    private val all = "\n$one\n$two"

    @Before
    fun setUp() = Support.directTasks()

    private fun open(path: String = vtt("a.vtt").path): Viewer {
        val intent = Intent().putExtra("path", path)
        val viewer = Robolectric.buildActivity(Viewer::class.java, intent).setup().get()
        Support.idle()
        return viewer
    }

    private fun row(viewer: Viewer) = rows(viewer.findViewById<RecyclerView>(R.id.scriptitem)!!)[0]

    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick().also { Support.idle() }

    private fun <T : Activity> next(from: Activity, type: Class<T>) = shadowOf(from).nextStartedActivity.let {
        assertEquals(type.name, it.component!!.className)
        Robolectric.buildActivity(type, it).setup()
    }

    /**
     * Copy must put the text on the clipboard. Share must start a chooser wrapping an ACTION_SEND
     * intent that carries the same text.
     */
    private fun copiedAndShared(from: Activity, view: View, text: String) {
        click(view, R.id.copy)
        val clipboard = from.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text)
        click(view, R.id.share)
        val chooser = shadowOf(from).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun lastTts() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    private fun export(button: Int, viewer: Viewer = open()): File? {
        click(viewer.window.decorView, R.id.pdf)
        click(ShadowDialog.getLatestDialog().window!!.decorView, button)
        // Null when the export wrote nothing, as in failedExportsAreReported.
        return Support.saved("Vtt Converter").singleOrNull()
    }

    @Test
    fun listsTheCues() {
        val viewer = open(vtt("a.vtt").path)
        val texts = rows(viewer.findViewById<RecyclerView>(R.id.scriptitem)!!).map { it.findViewById<TextView>(R.id.txt).text.toString() }
        assertEquals(listOf("Hello there, how are you today?", "I am fine, thank you very much."), texts)
    }

    @Test
    fun rowCopiesAndSharesItsCue() {
        val viewer = open()
        // A row's text is the cue, a newline, then its start and end times separated by a tab.
        copiedAndShared(viewer, row(viewer), "$one\n00:00:01.000\t00:00:02.000")
    }

    @Test
    fun rowSpeaksItsCue() {
        click(row(open()), R.id.speak)
        // The test calls onInit with SUCCESS itself; the cue is spoken only after that.
        lastTts().onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(one, lastTts().lastSpokenText)
    }

    @Test
    fun rowTranslatesItsCue() {
        val viewer = open()
        click(row(viewer), R.id.translate)
        val intent = shadowOf(viewer).peekNextStartedActivity()
        assertEquals(listOf("single", one, "00:00:01.000", "00:00:02.000", "en"),
            listOf("type", "text", "stime", "etime", "lang").map { intent.getStringExtra(it) })
        val translations = next(viewer, Translations::class.java).get()
        // The connection check is pointed at this open socket so that it succeeds; use closes the
        // socket when the block ends.
        ServerSocket(0).use { server ->
            System.setProperty("checkinternet.host", "localhost")
            System.setProperty("checkinternet.port", server.localPort.toString())
            click(translations.window.decorView, R.id.translateButton)
            val list = translations.findViewById<RecyclerView>(R.id.scripttranslatoritem)!!
            // The adapter is set and the translation filled from another thread, so the test waits
            // for both.
            Support.waitFor { list.adapter != null && translations.arrayListtranslate.isNotEmpty() }
            assertEquals(listOf("[en] $one"), rows(list).map { it.findViewById<TextView>(R.id.translate).text.toString() })
        }
    }

    @Test
    fun playsTheCuesOnTheClock() {
        val viewer = open()
        click(viewer.window.decorView, R.id.play)
        val play = next(viewer, Play::class.java).get()
        val text = play.findViewById<TextView>(R.id.text)!!
        // idleFor advances the clock cumulatively, to 1.5, 2.5 and 3.5 s. These fall inside the
        // 1–2 s cue, in the gap, and inside the 3–4 s cue.
        val shown = listOf(1500L, 1000, 1000).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it))
            text.text.toString()
        }
        assertEquals(listOf(one, "", two), shown)
        click(play.window.decorView, R.id.back)
        assertTrue(play.isFinishing)
    }

    @Test
    fun speaksAllTheText() {
        val viewer = open()
        click(viewer.window.decorView, R.id.speaker)
        val controller = next(viewer, Speaking::class.java)
        assertEquals(all, controller.get().findViewById<TextView>(R.id.text).text.toString())
        val tts = lastTts()
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(all, tts.lastSpokenText)
        // Destroying the Speaking activity must stop and shut down its TextToSpeech.
        controller.destroy()
        assertTrue(tts.isStopped && tts.isShutdown)
    }

    @Test
    fun copiesAndSharesAllTheText() {
        val viewer = open()
        copiedAndShared(viewer, viewer.window.decorView, all)
    }

    @Test
    fun showsTheDetails() {
        click(open().window.decorView, R.id.info)
        val dialog = ShadowDialog.getLatestDialog()
        // The details dialog shows the file name, the charset (read as US-ASCII for this plain
        // text), the language and the cue count.
        assertEquals(listOf("a.vtt", "US-ASCII", "en", "2 Subtitle"),
            listOf(R.id.name, R.id.encode, R.id.language, R.id.size).map { dialog.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun exportsText() {
        val file = export(R.id.converttxt)!!
        assertTrue(file.name.endsWith(".txt"))
        // Each cue is written as start, two spaces, arrow, two spaces, end, then its text, in
        // UTF-16 big-endian after a byte order mark.
        assertEquals("\uFEFF00:00:01.000  -->  00:00:02.000\n$one\n00:00:03.000  -->  00:00:04.000\n$two\n",
            file.readText(Charsets.UTF_16BE))
    }

    @Test
    fun exportsPdfWithEmbeddedFont() {
        val file = export(R.id.convertpdf)!!
        assertTrue(file.name.endsWith(".pdf"))
        val reader = PdfReader(file.path)
        val text = PdfTextExtractor.getTextFromPage(reader, 1)
        assertTrue(text, text.contains(one) && text.contains(two))
        val fonts = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT)
        val font = fonts.getAsDict(fonts.keys.first())
        // The first font in page 1's resources must carry DejaVuSans in its base name.
        assertTrue(font.toString(), font.getAsName(PdfName.BASEFONT).toString().contains("DejaVuSans"))
    }

    @Test
    fun exportsChineseCuesWithTheCjkFont() {
        val viewer = open(vtt("zh.vtt", "WEBVTT\n\n00:00:01.000 --> 00:00:02.000\n你好，今天过得怎么样？\n\n" +
            "00:00:03.000 --> 00:00:04.000\n我很好，非常感谢你的帮助。\n").path)
        export(R.id.convertpdf, viewer)
        // Chinese cue text makes the PDF export set FONT to the malgunbd.ttf asset.
        assertEquals("assets/fonts/malgunbd.ttf", viewer.FONT)
    }

    @Test
    fun failedExportsAreReported() {
        // A plain file at the folder's path stops both exports from writing, so each reports
        // failure. Only the first line of each toast is compared.
        File(Environment.getExternalStorageDirectory(), "Vtt Converter").writeText("")
        val toasts = listOf(R.id.converttxt, R.id.convertpdf).map {
            export(it)
            ShadowToast.getTextOfLatestToast().substringBefore("\n")
        }
        assertEquals(listOf("VTT Subtitle File not Converted to Txt", "VTT Subtitle File not Converted to PDF"), toasts)
    }

    @Test
    fun buttonsRefuseAFileWithoutCues() {
        // With a header and no cues, each button shows a toast instead of acting, and none starts
        // an activity. The expected toasts keep the app's own spelling.
        val viewer = open(vtt("b.vtt", "WEBVTT\n").path)
        val toasts = listOf(R.id.play, R.id.share, R.id.copy, R.id.speaker, R.id.translate, R.id.pdf).map {
            click(viewer.window.decorView, it)
            ShadowToast.getTextOfLatestToast()
        }
        assertEquals(listOf("No Subtitle Fount to be Played ", "No Subtitle Found to be Share", "No Subtitle Found to be Copy",
            "No VTT Subtitle Found to Pronounce", "No Subtitle Found to be Translate", "No Subtitle Found to Convert to Pdf"), toasts)
        assertNull(shadowOf(viewer).nextStartedActivity)
    }
}
