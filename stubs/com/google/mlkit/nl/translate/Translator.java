// Stand-in for ML Kit's on-device Translator: no real translation; translate(text) gives "[target] text".
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

public class Translator {
    private final TranslatorOptions options;

    Translator(TranslatorOptions options) { this.options = options; }

    public Task<Void> downloadModelIfNeeded() {
        RemoteModelManager m = RemoteModelManager.getInstance();
        DownloadConditions c = new DownloadConditions.Builder().build();
        m.download(new TranslateRemoteModel.Builder(options.getSourceLanguage()).build(), c);
        return m.download(new TranslateRemoteModel.Builder(options.getTargetLanguage()).build(), c);
    }

    /**
     * Translates nothing; only prefixes the target code, where ML Kit returns target-language
     * text.
     */
    public Task<String> translate(String text) { return Tasks.forResult("[" + options.getTargetLanguage() + "] " + text); }

    public void close() {}
}
