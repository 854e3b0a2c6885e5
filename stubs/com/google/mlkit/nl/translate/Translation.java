// Stand-in for ML Kit's Translation: makes a stand-in Translator for the options.
package com.google.mlkit.nl.translate;

public class Translation {
    public static Translator getClient(TranslatorOptions options) { return new Translator(options); }
}
