/*
 * Drives the Translations activity end to end under Robolectric. open loads a cue file in Viewer
 * and replays the intent that Viewer's translate button starts. translated then presses the
 * translate button and waits for results that arrive from another thread. The connection check is
 * aimed through system properties at a local ServerSocket, so an open socket means online and a
 * closed one means offline. Tests compare rows, spinners, language helpers and the files written
 * under "Vtt Converter" and "Vtt Translation", and expect each translation to read as its cue
 * prefixed with the language code in brackets.
 */
package com.cyledor.vttfileviewertranslator

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyledor.vttfileviewertranslator.Support.idle
import com.cyledor.vttfileviewertranslator.Support.rows
import com.cyledor.vttfileviewertranslator.Support.saved
import com.cyledor.vttfileviewertranslator.Support.waitFor
import com.cyledor.vttfileviewertranslator.binding.LangAdapter
import com.cyledor.vttfileviewertranslator.binding.TranslateAdapter
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.ui.TranslationPlay
import com.cyledor.vttfileviewertranslator.ui.Translations
import com.cyledor.vttfileviewertranslator.ui.Translations.Companion.LanguageEquality
import com.cyledor.vttfileviewertranslator.ui.Viewer
import com.cyledor.vttfileviewertranslator.vtt.WebvttParser
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class TranslationsTest {
    /**
     * Port 0 picks a free port. The socket stays open for the whole test unless a test closes it,
     * and tearDown closes it afterwards.
     */
    private val server = ServerSocket(0)
    private val cues = listOf("Hello there, how are you today?", "I am fine, thank you very much.")
    /**
     * English is the default target (position 12 of the spinners), so each cue's expected
     * translation gains an "[en] " prefix.
     */
    private val translated = cues.map { "[en] $it" }
    private val times = listOf("00:00:01.000" to "00:00:02.000", "00:00:03.000" to "00:00:04.000")

    @Before
    fun setUp() {
        Support.directTasks()
        System.setProperty("checkinternet.host", "localhost")
        System.setProperty("checkinternet.port", server.localPort.toString())
    }

    @After
    fun tearDown() = server.close()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each idle runs the work the previous step posted to the main looper. Without them the Viewer
     * has no cues when translate is clicked, and no started intent is there to replay.
     */
    private fun open(vtt: String = Support.TWO_CUES): Translations {
        val path = Support.vtt("a.vtt", vtt).path
        val viewer = Robolectric.buildActivity(Viewer::class.java, Intent().putExtra("path", path)).setup().get()
        idle()
        viewer.findViewById<View>(R.id.translate).performClick()
        idle()
        val activity = Robolectric.buildActivity(Translations::class.java, shadowOf(viewer).nextStartedActivity).setup().get()
        idle()
        return activity
    }

    /**
     * The wait counts non-empty entries. A file with an empty cue therefore passes translations =
     * 1, so the wait stops after its one real result instead of timing out after ten seconds.
     */
    private fun translated(vtt: String = Support.TWO_CUES, translations: Int = 2): Translations = open(vtt).apply {
        findViewById<View>(R.id.translateButton).performClick()
        waitFor { arrayListtranslate.count { it.isNotEmpty() } >= translations }
        idle()
    }

    /**
     * An empty regular file at a folder's path keeps the app from creating that folder, so writes
     * into it fail. The files are returned so a test can delete them again.
     */
    private fun blocked(vararg folders: String) = folders.map { java.io.File(Environment.getExternalStorageDirectory(), it).apply { writeText("") } }

    @Test
    fun translatesEveryCueBesideIt() {
        val activity = translated()
        val extras = listOf("type", "path", "lang").map { activity.intent.getStringExtra(it) }
        assertEquals(listOf("multiple", Support.vtt("a.vtt").path, "en"), extras)
        val shown = rows(activity.findViewById<RecyclerView>(R.id.scripttranslatoritem)).map { it.text(R.id.txt) to it.text(R.id.translate) }
        assertEquals(cues.zip(translated), shown)
        activity.findViewById<Spinner>(R.id.targetselection).setSelection(16)
        idle()
        activity.findViewById<View>(R.id.translateButton).performClick()
        val french = cues.map { "[fr] $it" }
        // Counting "[fr]" entries waits until both cues carry French text, because the English
        // results from the first pass are already non-empty.
        waitFor { activity.arrayListtranslate.count { it.startsWith("[fr]") } == 2 }
        idle()
        val again = rows(activity.findViewById<RecyclerView>(R.id.scripttranslatoritem)).map { it.text(R.id.translate) }
        assertEquals(french, again)
        activity.findViewById<View>(R.id.pdf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.converttxt).performClick()
        idle()
        val text = java.io.File(saved("Vtt Converter").single().path).readText(Charsets.UTF_16BE)
        // The text export is UTF-16 big-endian with a leading byte order mark. Each cue is written
        // as start, two spaces, arrow, two spaces, end, then the latest translation, which here is
        // French rather than the first pass's English.
        assertEquals("\uFEFF" + times.zip(french).joinToString("") { (t, s) -> "${t.first}  -->  ${t.second}\n$s\n" }, text)
    }

    @Test
    fun emptyCueKeepsEachTranslationBesideItsCue() {
        // The first cue has no text, so only one translation arrives and the app reports a
        // failure. The empty cue's row keeps an empty translation, the second row still pairs cue
        // 1 with translation 1, and the progress layout is hidden again.
        val activity = translated("WEBVTT\n\n00:00:01.000 --> 00:00:02.000\n\n00:00:03.000 --> 00:00:04.000\n${cues[1]}\n", 1)
        val shown = rows(activity.findViewById<RecyclerView>(R.id.scripttranslatoritem)).map { it.text(R.id.txt) to it.text(R.id.translate) }
        assertEquals(listOf("" to "", cues[1] to translated[1]), shown)
        assertEquals("Translation failed", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progresslayout).visibility)
    }

    @Test
    fun rowsBindTheirOwnCueWhileTranslationsArrive() {
        val scripts = arrayListOf(Scriptss(cues[0], times[0].first, times[0].second), Scriptss(cues[1], times[1].first, times[1].second))
        val adapter = TranslateAdapter(scripts, arrayListOf(translated[0]), RuntimeEnvironment.getApplication())
        // One holder is bound to row 0 and then reused for row 1, which has no translation yet in
        // the one-element list. It must show cue 1, its times and an empty translation, not what
        // row 0 left behind.
        val holder = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        assertEquals(listOf(cues[1], "", times[1].first, times[1].second),
            listOf(R.id.txt, R.id.translate, R.id.stime, R.id.etime).map { holder.itemView.text(it) })
    }

    @Test
    fun withoutConnectionNothingIsTranslated() {
        // Closing the socket before anything starts makes the connection check fail, so no adapter
        // is set and the list has no rows.
        server.close()
        val activity = open()
        activity.findViewById<View>(R.id.translateButton).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "No Internet Connection" }
        assertTrue(rows(activity.findViewById<RecyclerView>(R.id.scripttranslatoritem)).isEmpty())
        activity.findViewById<View>(R.id.pdf).performClick()
        assertEquals("No Translated VTT Subtitle Found to Create Pdf", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun spinnersListEveryLanguageWithTicksOnDownloadedModels() {
        val activity = open()
        val downloaded = RemoteModelManager.getInstance().getDownloadedModels(TranslateRemoteModel::class.java).result.map { it.language }
        for (id in listOf(R.id.sourceselection, R.id.targetselection)) {
            val spinner = activity.findViewById<Spinner>(id)
            val rows = (0 until spinner.adapter.count).map { spinner.adapter.getView(it, null, spinner) }
            val names = rows.map { it.text(R.id.spinnerTxt) }
            // Both spinners hold 59 distinct language names, with English at 12 (selected at
            // start) and French at 16. The source spinner is disabled, so only the target can
            // change.
            assertEquals(59, names.distinct().size)
            assertEquals(listOf("English", "French"), listOf(names[12], names[16]))
            assertEquals(12, spinner.selectedItemPosition)
            val flags = rows.map { shadowOf(it.findViewById<ImageView>(R.id.spinnerImg).drawable).createdFromResId }
            assertEquals(listOf(R.drawable.english, R.drawable.french), listOf(flags[12], flags[16]))
            val ticks = rows.map { it.findViewById<View>(R.id.tickIcon).visibility == View.VISIBLE }
            // The tick on each row must follow the models ML Kit reports as downloaded, in the
            // order getPresentLanguage returns.
            assertEquals(activity.getPresentLanguage().map { it.code in downloaded }, ticks)
            assertTrue(ticks[12])
        }
        assertFalse(activity.findViewById<Spinner>(R.id.sourceselection).isEnabled)
    }

    @Test
    fun languageRules() {
        val activity = open()
        val adapter = LangAdapter(activity, activity.languageFlags, activity.getPresentLanguage(), arrayListOf("en", "fr"))
        // checkDownload matches a code only exactly: "fr" is in the list, while "FR" and "f" are
        // not.
        assertEquals(listOf(true, false, false), listOf("fr", "FR", "f").map { adapter.checkDownload(it) })
        val de = LanguageEquality("de")
        assertEquals(de, LanguageEquality("de"))
        assertEquals(de.hashCode(), LanguageEquality("de").hashCode())
        // LanguageEquality equality is case sensitive while compareTo ignores case, so "de" and
        // "DE" are unequal yet compare as 0. Sorting de, fr, en gives en, fr, de.
        assertNotEquals(de, LanguageEquality("DE"))
        assertEquals(0, de.compareTo(LanguageEquality("DE")))
        assertEquals(listOf("en", "fr", "de"), listOf(de, LanguageEquality("fr"), LanguageEquality("en")).sorted().map { it.code })
        // languagePosition gives a code's spinner index. "cy" is the last of the 59 entries, index
        // 58, and an unknown code such as "xx" also gives 58.
        assertEquals(listOf(0, 12, 58, 58), listOf("af", "en", "cy", "xx").map { activity.languagePosition(it) })
    }

    @Test
    fun playSendsTheTranslations() {
        val activity = translated()
        activity.findViewById<View>(R.id.play).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TranslationPlay::class.java.name, intent.component!!.className)
        assertEquals(Support.vtt("a.vtt").path, intent.getStringExtra("path"))
        assertEquals(translated, intent.getStringArrayListExtra("translation"))
    }

    /**
     * Translates both cues, opens the export dialog from the pdf button and presses the given
     * option. Exactly one file must then sit in "Vtt Converter".
     */
    private fun export(button: Int): String {
        val activity = translated()
        activity.findViewById<View>(R.id.pdf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        idle()
        return saved("Vtt Converter").single().path
    }

    @Test
    fun exportsTranslationsAsTxt() {
        val text = java.io.File(export(R.id.converttxt)).readText(Charsets.UTF_16BE)
        assertEquals("\uFEFF" + times.zip(translated).joinToString("") { (t, s) -> "${t.first}  -->  ${t.second}\n$s\n" }, text)
    }

    @Test
    fun exportsTranslationsAsPdf() {
        val text = PdfTextExtractor.getTextFromPage(PdfReader(export(R.id.convertpdf)), 1)
        // Only translations appear as non-blank lines of page 1, so the PDF holds no cue times.
        assertEquals(translated, text.lines().filter { it.isNotBlank() })
    }

    @Test
    fun chineseTargetPdfUsesTheCjkFont() {
        val activity = open()
        // Position 7 targets Chinese, whose results start with "[zh]". A Chinese target makes the
        // PDF export switch FONT to the malgunbd.ttf asset.
        activity.findViewById<Spinner>(R.id.targetselection).setSelection(7)
        idle()
        activity.findViewById<View>(R.id.translateButton).performClick()
        waitFor { activity.arrayListtranslate.count { it.startsWith("[zh]") } == 2 }
        activity.findViewById<View>(R.id.pdf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.convertpdf).performClick()
        idle()
        assertEquals("assets/fonts/malgunbd.ttf", activity.FONT)
    }

    @Test
    fun failedWritesAreReported() {
        val activity = translated()
        // With both output folders blocked, the text export, the PDF export and the VTT save each
        // report failure, and the failed save leaves the activity open. Only the first line of
        // each toast is compared. Once the blocking files are deleted, the save succeeds, closes
        // the activity and writes the translations.
        val folders = blocked("Vtt Converter", "Vtt Translation")
        val toasts = listOf(R.id.converttxt, R.id.convertpdf).map {
            activity.findViewById<View>(R.id.pdf).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(it).performClick()
            idle()
            ShadowToast.getTextOfLatestToast().substringBefore("\n")
        }
        activity.findViewById<View>(R.id.create).performClick()
        idle()
        assertEquals(listOf("VTT Subtitle File not Converted to Txt", "VTT Subtitle File not Converted to PDF",
            "Translated VTT Subtitle File not Created"), toasts + ShadowToast.getTextOfLatestToast().substringBefore("\n"))
        assertFalse(activity.isFinishing)
        folders.forEach { it.delete() }
        activity.findViewById<View>(R.id.create).performClick()
        idle()
        val parsed = WebvttParser().parse(saved("Vtt Translation").single().inputStream(), null, 0)
        assertEquals(translated, parsed.map { it.text })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savesTargetLanguageVtt() {
        val activity = translated()
        activity.findViewById<View>(R.id.create).performClick()
        idle()
        val file = saved("Vtt Translation").single()
        // The saved file is named after the target language plus a number. It starts with the
        // WEBVTT header and keeps each cue's original times.
        assertTrue(file.name, file.name.matches(Regex("English_\\d+\\.vtt")))
        assertTrue(file.readText().startsWith("WEBVTT"))
        val parsed = WebvttParser().parse(file.inputStream(), null, 0).map { (it.startTime to it.endTime) to it.text }
        assertEquals(times.zip(translated), parsed)
        assertTrue(activity.isFinishing)
    }
}
