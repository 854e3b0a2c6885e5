package com.cyledor.vttfileviewertranslator.utils;

/**
 * Defines the data that a {@link com.cyledor.vttfileviewertranslator.interfaces.DataSource} opens.
 * Nothing reads its members yet, so it holds none.
 */
public final class DataSpec {
}
