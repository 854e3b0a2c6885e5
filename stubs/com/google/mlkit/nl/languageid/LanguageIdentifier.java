// Stand-in for ML Kit's LanguageIdentifier: optimaize language-detector gives the ISO 639-1 code ("und" when unsure), computed at the call; no ML Kit model.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;
import java.util.ArrayList;
import java.util.List;

public class LanguageIdentifier {
    private static LanguageDetector detector;
    private static TextObjectFactory texts;

    LanguageIdentifier() {}

    // Only profiles of languages TranslateLanguage lists, so short lines match fewer look-alikes.
    private static List<LanguageProfile> profiles() throws java.io.IOException {
        List<LanguageProfile> out = new ArrayList<>();
        for (LanguageProfile p : new LanguageProfileReader().readAllBuiltIn())
            if (TranslateLanguage.fromLanguageTag(p.getLocale().getLanguage()) != null) out.add(p);
        return out;
    }

    private static synchronized String detect(String text) throws Exception {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .minimalConfidence(0.5)
                    .withProfiles(profiles())
                    .build();
            texts = CommonTextObjectFactories.forDetectingShortCleanText();
        }
        if (text == null || text.trim().isEmpty()) return "und";
        com.google.common.base.Optional<LdLocale> found = detector.detect(texts.forText(text));
        return found.isPresent() ? found.get().getLanguage() : "und";
    }

    /**
     * Detects on the calling thread and returns an already finished Task, unlike ML Kit, which
     * identifies in the background.
     */
    public Task<String> identifyLanguage(String text) {
        try {
            return Tasks.forResult(detect(text));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
