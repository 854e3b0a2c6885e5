// Stand-in for ML Kit's TranslateLanguage: the 59 language codes and tag lookup.
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.List;

public class TranslateLanguage {
    private static final List<String> ALL = Arrays.asList(("af sq ar be bg bn ca zh hr cs da nl en eo et fi fr gl ka de el gu ht he "
            + "hi hu is id ga it ja kn ko lt lv mk mr ms mt no fa pl pt ro ru sk sl es sv sw tl ta te th tr uk ur vi cy").split(" "));

    public static List<String> getAllLanguages() { return ALL; }

    public static String fromLanguageTag(String tag) {
        if (tag == null) return null;
        String code = tag.split("[-_]")[0].toLowerCase(java.util.Locale.ROOT);
        return ALL.contains(code) ? code : null;
    }
}
