// Stand-in for net.gotev:speech's exception for disabled Google voice typing (declared; this stand-in never throws it).
package net.gotev.speech;

public class GoogleVoiceTypingDisabledException extends Exception {
    public GoogleVoiceTypingDisabledException() { super("Google voice typing disabled"); }
}
