package com.cyledor.vttfileviewertranslator.utils;

/**
 * Provides methods for common assertions. All checks are disabled and do nothing; the
 * value-returning checks pass their argument through unchanged.
 */
public class Assertions {

  private Assertions() {
    // Prevent instantiation.
  }

  /**
   * Check that the current thread is the application thread. Disabled.
   */
  public static void checkMainThread() {

  }

  /**
   * Check that the given expression is true. Disabled.
   */
  public static void checkArgument(boolean expression) {

  }

  /**
   * Check that the given expression is true, with an error message. Disabled.
   */
  public static void checkArgument(boolean expression, Object errorMessage) {

  }

  /**
   * Check that the given state expression is true. Disabled.
   */
  public static void checkState(boolean expression) {

  }

  /**
   * Check that the given state expression is true, with an error message. Disabled.
   */
  public static void checkState(boolean expression, Object errorMessage) {

  }

  /**
   * Check that an object reference is not null. Disabled.
   *
   * @param reference an object reference
   * @return the given reference
   */
  public static <T> T checkNotNull(T reference) {
    // Returns the argument unchanged, null included. A null passed here only fails later, when it
    // is first dereferenced.
    return reference;
  }

  /**
   * Check that an object reference is not null, with an error message. Disabled.
   *
   * @param reference an object reference
   * @param errorMessage the message that would describe a failed check
   * @return the given reference
   */
  public static <T> T checkNotNull(T reference, Object errorMessage) {
    // Java evaluates errorMessage at the call site, so callers still pay to build the message even
    // though nothing reads it.
    return reference;
  }

  /**
   * Check that a string is not empty. Disabled.
   *
   * @param string a string reference
   * @return the given string
   */
  public static String checkNotEmpty(String string) {
    // Null and empty strings pass through unchanged.
    return string;
  }

  /**
   * Check that a string is not empty, with an error message. Disabled.
   *
   * @param string a string reference
   * @param errorMessage the message that would describe a failed check
   * @return the given string
   */
  public static String checkNotEmpty(String string, Object errorMessage) {
    return string;
  }

}
