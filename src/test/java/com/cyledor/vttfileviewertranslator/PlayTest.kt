/*
 * Checks subtitle playback from three sides: WebvttSubtitle's lookup of the text active at a time
 * and of the next cue boundary, TranslationPlay showing the translation list in step with the
 * cues, and Play rejecting a file without the WebVTT header. Each activity test goes through
 * start, which launches the activity with the file path and translations as extras and hands back
 * its R.id.text view.
 */
package com.cyledor.vttfileviewertranslator

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.ui.Play
import com.cyledor.vttfileviewertranslator.ui.TranslationPlay
import com.cyledor.vttfileviewertranslator.vtt.WebvttSubtitle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    private fun <T : Activity> start(type: Class<T>, path: String, vararg translation: String) =
        Robolectric.buildActivity(type, Intent().putExtra("path", path)
            .putStringArrayListExtra("translation", arrayListOf(*translation))).setup().get().findViewById<TextView>(R.id.text)!!

    @Test
    fun subtitleFindsTheTextAtATime() {
        val subtitle = WebvttSubtitle(listOf(Scriptss("a", "00:01.000", "00:03.000"),
            Scriptss("b", "00:02.500", "00:04.000"), Scriptss("c", "01:00:05.0000", "01:00:06.0000")))
        // Times are seconds scaled to microseconds. Overlapping cues join with a newline, so 2.7 s
        // falls in both a and b. A start time is inclusive, so 1.0 gives a. Hour-long timestamps
        // with four fraction digits still parse, so 3605.5 s gives c.
        assertEquals(listOf("", "a", "a\nb", "b", "", "c", ""),
            listOf(0.5, 1.0, 2.7, 3.5, 4.5, 3605.5, 3606.5).map { subtitle.getText((it * 1e6).toLong()) })
        // After 4.5 s the next boundary is c's start, 3605 s, given in microseconds. Past the last
        // end the index is -1.
        assertEquals(3605_000_000L, subtitle.getEventTime(subtitle.getNextEventTimeIndex(4_500_000)))
        assertEquals(-1, subtitle.getNextEventTimeIndex(3606_500_000))
    }

    @Test
    fun translationPlayShowsTranslationIDuringCueI() {
        val text = start(TranslationPlay::class.java, Support.vtt("a.vtt").path, "[fr] un", "[fr] deux")
        // idleFor advances the clock cumulatively, so the samples fall at 0, 1.5, 2.5, 3.5 and 4.5
        // s against the default file's cues at 1–2 s and 3–4 s.
        val shown = listOf(0L, 1500, 1000, 1000, 1000).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it))
            text.text.toString()
        }
        assertEquals(listOf("", "[fr] un", "", "[fr] deux", ""), shown)
    }

    @Test
    fun playRefusesAFileThatIsNotWebVtt() {
        val text = start(Play::class.java, Support.vtt("b.vtt", "1\n00:01.000 --> 00:02.000\nHi\n").path)
        assertEquals("", text.text.toString())
        assertEquals("Issue with File\nTry Again", ShadowToast.getTextOfLatestToast())
    }
}
