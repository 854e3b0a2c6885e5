package com.cyledor.vttfileviewertranslator.interfaces;

/**
 * Representation of a subtitle.
 */
public interface Subtitle {

  /**
   * Returns the start time of the earliest event in the file, in microseconds.
   *
   * @return The start time of the earliest event in the file, in microseconds.
   */
  long getStartTime();



  /**
   * Returns the event time in microseconds for a given event index.
   * @param index The index of the event time to retrieve.
   * @return The event time, in microseconds, for the specified index.
   */
  long getEventTime(int index);

  /**
   * Returns the index of the next event time after the specified time.
   * @param timeUs The time to search for the next event time.
   * @return The index of the next event time.
   */
  int getNextEventTimeIndex(long timeUs);

  /**
   * Returns the number of events in the file.
   * @return The number of events in the file.
   */
  int getEventTimeCount();

  /**
   * Returns the last event time associated to this subtitle.
   *
   * @return The last event time associated to this subtitle.
   */
  long getLastEventTime();

  /**
   * Returns the text contained in the subtitle at the given event time.
   *
   * @param timeUs The time to retrieve subtitle text for.
   */
  String getText(long timeUs);



}
