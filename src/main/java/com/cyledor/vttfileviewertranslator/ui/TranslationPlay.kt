package com.cyledor.vttfileviewertranslator.ui

import com.cyledor.vttfileviewertranslator.model.Scriptss

/**
 * Plays the translations of "path": translation i during cue i's times.
 */
class TranslationPlay : Play() {
    override fun cues(scripts: ArrayList<Scriptss>): List<Scriptss> {
        return intent.getStringArrayListExtra("translation")!!.zip(scripts) { translation, script ->
            Scriptss(translation, script.startTime, script.endTime)
        }
    }
}
