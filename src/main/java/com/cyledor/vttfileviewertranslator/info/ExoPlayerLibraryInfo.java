package com.cyledor.vttfileviewertranslator.info;

/**
 * Defines core constants held by the library.
 */
public class ExoPlayerLibraryInfo {

  /**
   * Holds constants only. The private constructor prevents any instance from being created.
   */
  private ExoPlayerLibraryInfo() {}

  /**
   * The version of the library, expressed as a string.
   */
  public static final String VERSION = "1.2.3";

  /**
   * The version of the library, expressed as an integer.
   * <p>
   * Three digits are used for each component of {@link #VERSION}. For example "1.2.3" has the
   * corresponding integer version 001002003.
   */
  public static final int VERSION_INT = 1002003;

  /**
   * Whether the library was compiled with {@link com.cyledor.vttfileviewertranslator.utils.Assertions} checks enabled.
   */
  public static final boolean ASSERTIONS_ENABLED = false;

  /**
   * Whether the library was compiled with trace enabled.
   */
  public static final boolean TRACE_ENABLED = true;

}
