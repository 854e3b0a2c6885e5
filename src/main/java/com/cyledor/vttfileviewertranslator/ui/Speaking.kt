/*
 * Shows the "txt" extra, or an empty string when it is absent. It speaks that text once, but only
 * after the TextToSpeech engine reports a successful start. onDestroy stops the engine and shuts
 * it down.
 */
package com.cyledor.vttfileviewertranslator.ui

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cyledor.vttfileviewertranslator.R

/**
 * Shows the text of "txt" and reads it aloud until the screen closes.
 */
class Speaking : AppCompatActivity() {
    var text: TextView? = null
    var back: ImageView? = null
    var textToSpeech: TextToSpeech? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.speaking)
        val txt = intent.getStringExtra("txt") ?: ""
        text = findViewById(R.id.text)
        text!!.text = txt
        back = findViewById(R.id.back)
        back!!.setOnClickListener { finish() }
        textToSpeech = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // QUEUE_FLUSH drops any speech still queued, and "txt" is the utterance id; on a
                // failed status nothing is spoken.
                textToSpeech!!.speak(txt, TextToSpeech.QUEUE_FLUSH, null, "txt")
            }
        }
    }

    override fun onDestroy() {
        textToSpeech!!.stop()
        textToSpeech!!.shutdown()
        super.onDestroy()
    }
}
