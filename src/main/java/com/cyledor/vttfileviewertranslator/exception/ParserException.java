package com.cyledor.vttfileviewertranslator.exception;

import java.io.IOException;

/**
 * Thrown when an error occurs parsing media data and metadata.
 */
public class ParserException extends IOException {

  /**
   * @param message The detail message for this exception.
   */
  public ParserException(String message) {
    // Because this is an IOException, parsers can throw it through SubtitleParser.parse without
    // widening its throws clause.
    super(message);
  }

  /**
   * @param cause The cause of this exception.
   */
  public ParserException(Throwable cause) {
    super(cause);
  }

  /**
   * @param message The detail message for this exception.
   * @param cause The cause of this exception.
   */
  public ParserException(String message, Throwable cause) {
    super(message, cause);
  }
}
