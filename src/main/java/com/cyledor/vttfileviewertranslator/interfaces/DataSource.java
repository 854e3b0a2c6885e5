package com.cyledor.vttfileviewertranslator.interfaces;

import com.cyledor.vttfileviewertranslator.utils.DataSpec;

import java.io.IOException;

/**
 * Reads data from the data source.
 */
public interface DataSource {

  /**
   * Open the data source so that it is ready to be read.
   *
   * @param dataSpec Defines the data to be read.
   * @return The number of bytes that can be read from the opened data.
   * @throws IOException If an error occurs opening the data.
   */
  long open(DataSpec dataSpec) throws IOException;

  /**
   * Reads up to {@code readLength} bytes of data from the input.
   *
   * @param buffer Array to store the data read.
   * @param offset the start offset in the array to store the data.
   * @param readLength the maximum number of bytes to read from the input.
   * @return the number of bytes read.
   * @exception IOException If an error occurs reading from the input.
   */
  int read(byte[] buffer, int offset, int readLength) throws IOException;

  /**
   * Closes the source.
   *
   * @throws IOException If an error occurs closing the source.
   */
  void close() throws IOException;


}
