package com.cyledor.vttfileviewertranslator.interfaces;

import com.cyledor.vttfileviewertranslator.model.Scriptss;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parses subtitles of a given format.
 */
public interface SubtitleParser {

  /**
   * Returns {@code true} if the {@code mimeType} is one handled by this parser.
   */
  boolean canParse(String mimeType);

  /**
   * Parses a subtitle from the specified data and start timestamp.
   *
   * @param inputStream An input stream containing the data to parse.
   * @param charset name of encoding of the data provided in {@code inputStream}.
   * @param startTimeUs Start time of the subtitle.
   * @return The parsed subtitle entries.
   * @throws IOException If the data cannot be decoded or parsed.
   */
  ArrayList<Scriptss> parse(InputStream inputStream, String charset, long startTimeUs) throws IOException;


}
