// Stand-in for ML Kit language identification: gives out the one LanguageIdentifier (backed by optimaize language-detector).
package com.google.mlkit.nl.languageid;

public class LanguageIdentification {
    private static final LanguageIdentifier CLIENT = new LanguageIdentifier();

    public static LanguageIdentifier getClient() { return CLIENT; }
}
