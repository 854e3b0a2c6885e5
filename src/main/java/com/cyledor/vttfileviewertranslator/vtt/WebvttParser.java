package com.cyledor.vttfileviewertranslator.vtt;

import com.cyledor.vttfileviewertranslator.exception.ParserException;
import com.cyledor.vttfileviewertranslator.interfaces.SubtitleParser;
import com.cyledor.vttfileviewertranslator.model.Scriptss;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses WebVTT files into one {@link Scriptss} per cue, keeping the times as they are written.
 */
public class WebvttParser implements SubtitleParser {

  private static final String HEADER = "WEBVTT";
  // "start --> end", then optional cue settings, which are not part of the times.
  private static final Pattern CUE_TIMING = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)");

  @Override
  public boolean canParse(String mimeType) {
    return "text/vtt".equals(mimeType);
  }

  /**
   * A null charset means UTF-8. Blocks without a timing line (the header, NOTE, STYLE) are skipped;
   * startTimeUs does not shift the times, which stay as written.
   */
  @Override
  public ArrayList<Scriptss> parse(InputStream inputStream, String charset, long startTimeUs)
      throws IOException {
    BufferedReader reader = new BufferedReader(
        new InputStreamReader(inputStream, charset == null ? "UTF-8" : charset));
    try {
      String line = reader.readLine();
      if (line != null && line.startsWith("\uFEFF")) {
        line = line.substring(1);
      }
      if (line == null || !line.startsWith(HEADER)) {
        throw new ParserException("Expected WEBVTT. Got " + line);
      }
      ArrayList<Scriptss> cues = new ArrayList<>();
      ArrayList<String> block = new ArrayList<>();
      while (line != null) {
        line = reader.readLine();
        if (line == null || line.trim().isEmpty()) {
          addCue(block, cues);
          block.clear();
        } else {
          block.add(line);
        }
      }
      return cues;
    } finally {
      reader.close();
    }
  }

  private static void addCue(ArrayList<String> block, ArrayList<Scriptss> cues) {
    // The timing line comes first, or second after an identifier.
    for (int i = 0; i < block.size() && i < 2; i++) {
      Matcher matcher = CUE_TIMING.matcher(block.get(i));
      if (matcher.find()) {
        String text = String.join("\n", block.subList(i + 1, block.size()));
        cues.add(new Scriptss(text, matcher.group(1), matcher.group(2)));
        return;
      }
    }
  }
}
