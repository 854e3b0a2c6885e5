/*
 * Checks WebvttParser on raw bytes. A missing header or empty input throws ParserException, and a
 * valid file yields each cue's text and times as written.
 */
package com.cyledor.vttfileviewertranslator

import com.cyledor.vttfileviewertranslator.exception.ParserException
import com.cyledor.vttfileviewertranslator.vtt.WebvttParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class WebvttParserTest {
    private fun parse(text: String, charset: String? = null) =
        WebvttParser().parse(text.toByteArray(charset(charset ?: "UTF-8")).inputStream(), charset, 10)
            .map { listOf(it.text, it.startTime, it.endTime) }

    @Test
    fun refusesAFileWithoutTheHeader() {
        assertThrows(ParserException::class.java) { parse("1\n00:01.000 --> 00:02.000\nHi\n") }
        assertThrows(ParserException::class.java) { parse("") }
    }

    @Test
    fun readsEveryCueAsWritten() {
        // The header line may carry a byte order mark and trailing text. Metadata lines, NOTE and
        // STYLE blocks, the cue identifier and cue settings are all skipped. Multi-line text keeps
        // its newline, times keep their written form, and the last cue needs no trailing newline.
        val file = "\uFEFFWEBVTT - Made with Example Studio\nKind: captions\n\n" +
            "NOTE a comment\nover two lines\n\nSTYLE\n::cue { color: red }\n\n" +
            "intro\n00:01.000 --> 00:02.500 align:start position:10%\nÉté, première ligne\nsecond line\n\n" +
            "00:00:03.0007 --> 00:00:04.0450\nlast"
        assertEquals(listOf(
            listOf("Été, première ligne\nsecond line", "00:01.000", "00:02.500"),
            listOf("last", "00:00:03.0007", "00:00:04.0450")), parse(file))
        // Given a charset, the parser decodes the UTF-16LE bytes.
        assertEquals(listOf(listOf("Été", "00:01.000", "00:02.000")),
            parse("WEBVTT\n\n00:01.000 --> 00:02.000\nÉté\n", "UTF-16LE"))
    }
}
