/*
 * Parses the WebVTT file named by the "path" extra and wraps its cues, which a subclass may swap
 * through cues, in a WebvttSubtitle. A self-rescheduling Runnable on the main looper shows the
 * text active at the time elapsed since startMs. It reschedules only at the next sorted event
 * time, so nothing polls between cue boundaries, and the chain ends when no event is left.
 * onDestroy removes the pending run so it cannot touch the views afterwards.
 */
package com.cyledor.vttfileviewertranslator.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.interfaces.Subtitle
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.vtt.WebvttParser
import com.cyledor.vttfileviewertranslator.vtt.WebvttSubtitle

import java.io.File
import java.io.FileInputStream

import org.mozilla.universalchardet.UniversalDetector

/**
 * Plays the subtitles of "path" from 0: the text of the cue that holds the current time, nothing
 * between cues.
 */
open class Play : AppCompatActivity() {
    var text: TextView? = null
    var back: ImageView? = null
    var subtitle: Subtitle? = null
    private var startMs = 0L
    private val handler = Handler(Looper.getMainLooper())

    // Shows the text for now, then comes back when the text next changes.
    private val tick: Runnable = object : Runnable {
        override fun run() {
            // Elapsed milliseconds become microseconds to match the subtitle's time units.
            val nowUs = (SystemClock.uptimeMillis() - startMs) * 1000
            text!!.text = subtitle!!.getText(nowUs)
            val next = subtitle!!.getNextEventTimeIndex(nowUs)
            if (next != -1) {
                // Event times are in microseconds; adding 999 before dividing rounds up to whole
                // milliseconds, so the run lands at or after the boundary. Example: an event at
                // 1,500,500 us is posted for startMs + 1501.
                handler.postAtTime(this, startMs + (subtitle!!.getEventTime(next) + 999) / 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play)
        text = findViewById(R.id.text)
        back = findViewById(R.id.back)
        back!!.setOnClickListener { finish() }
        val path = intent.getStringExtra("path")!!
        try {
            val scripts = WebvttParser().parse(
                FileInputStream(File(path)), UniversalDetector.detectCharset(File(path)), 10)
            subtitle = WebvttSubtitle(cues(scripts))
            startMs = SystemClock.uptimeMillis()
            tick.run()
        } catch (e: Exception) {
            Toast.makeText(this, "Issue with File\nTry Again", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The cues to show, in the file's times.
     */
    open fun cues(scripts: ArrayList<Scriptss>): List<Scriptss> {
        // TranslationPlay overrides this to put translated text on these same times.
        return scripts
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        super.onDestroy()
    }
}
