package com.cyledor.vttfileviewertranslator.vtt;

import com.cyledor.vttfileviewertranslator.interfaces.Subtitle;
import com.cyledor.vttfileviewertranslator.model.Scriptss;

import java.util.Arrays;
import java.util.List;

/**
 * A {@link Subtitle} over parsed cues. The event times are every cue's start and end, sorted.
 */
public final class WebvttSubtitle implements Subtitle {

  private final List<Scriptss> cues;
  private final long[] cueTimesUs;
  private final long[] sortedCueTimesUs;

  public WebvttSubtitle(List<Scriptss> cues) {
    this.cues = cues;
    cueTimesUs = new long[cues.size() * 2];
    for (int i = 0; i < cues.size(); i++) {
      cueTimesUs[2 * i] = parseTimeUs(cues.get(i).getStartTime());
      cueTimesUs[2 * i + 1] = parseTimeUs(cues.get(i).getEndTime());
    }
    sortedCueTimesUs = Arrays.copyOf(cueTimesUs, cueTimesUs.length);
    Arrays.sort(sortedCueTimesUs);
  }

  /**
   * "hh:mm:ss.fff" or "mm:ss.fff" in microseconds; the fraction is a decimal fraction of a second,
   * so ".5" and ".500" are both half a second.
   */
  static long parseTimeUs(String time) {
    String[] parts = time.split("\\.", 2);
    long seconds = 0;
    for (String part : parts[0].split(":")) {
      seconds = seconds * 60 + Long.parseLong(part);
    }
    long us = seconds * 1000000;
    if (parts.length == 2) {
      us += Math.round(Double.parseDouble("0." + parts[1]) * 1000000);
    }
    return us;
  }

  @Override
  public long getStartTime() {
    return sortedCueTimesUs.length == 0 ? 0 : sortedCueTimesUs[0];
  }

  @Override
  public long getEventTime(int index) {
    return sortedCueTimesUs[index];
  }

  /** The index of the first event time after timeUs, or -1 when there is none. */
  @Override
  public int getNextEventTimeIndex(long timeUs) {
    for (int i = 0; i < sortedCueTimesUs.length; i++) {
      if (sortedCueTimesUs[i] > timeUs) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public int getEventTimeCount() {
    return sortedCueTimesUs.length;
  }

  @Override
  public long getLastEventTime() {
    return sortedCueTimesUs.length == 0 ? -1 : sortedCueTimesUs[sortedCueTimesUs.length - 1];
  }

  /** The text of every cue whose times hold timeUs, joined by new lines; "" between cues. */
  @Override
  public String getText(long timeUs) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < cues.size(); i++) {
      if (cueTimesUs[2 * i] <= timeUs && timeUs < cueTimesUs[2 * i + 1]) {
        if (text.length() > 0) {
          text.append('\n');
        }
        text.append(cues.get(i).getText());
      }
    }
    return text.toString();
  }
}
