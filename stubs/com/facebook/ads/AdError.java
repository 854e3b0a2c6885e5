// Stand-in for Audience Network's AdError: error code and message (here always "No fill", 1001).
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) { this.code = code; this.message = message; }

    public int getErrorCode() { return code; }

    public String getErrorMessage() { return message; }
}
