// Stand-in for net.gotev:speech: say() through android.speech.tts.TextToSpeech, startListening() through android.speech.SpeechRecognizer; no progress view, locale or options.
package net.gotev.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import java.util.ArrayList;
import java.util.List;

public class Speech {
    private static Speech instance;
    private final Context context;
    private final TextToSpeech tts;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;
    private int next;
    private SpeechRecognizer recognizer;

    private Speech(Context context) {
        this.context = context;
        tts = new TextToSpeech(context, status -> {
            synchronized (this) {
                ready = status == TextToSpeech.SUCCESS;
                if (ready) for (String t : pending) speak(t);
                pending.clear();
            }
        });
    }

    /**
     * The packageName argument is ignored here, while the library uses it as the calling package
     * in its recognizer intent.
     */
    public static synchronized Speech init(Context context, String packageName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance != null && instance.context == app) return instance;
        if (instance != null) instance.shutdown();
        return instance = new Speech(app);
    }

    public static synchronized Speech getInstance() {
        if (instance == null) throw new IllegalStateException("Speech.init() was not called");
        return instance;
    }

    private void speak(String text) { tts.speak(text, TextToSpeech.QUEUE_ADD, null, "speech" + next++); }

    public synchronized void say(String text) {
        if (ready) speak(text); else pending.add(text);
    }

    /**
     * This stub never throws GoogleVoiceTypingDisabledException, which the library raises when
     * Google voice typing is disabled.
     */
    public void startListening(SpeechDelegate delegate) throws SpeechRecognitionNotAvailable, GoogleVoiceTypingDisabledException {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) throw new SpeechRecognitionNotAvailable();
        if (recognizer != null) recognizer.destroy();
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            public void onReadyForSpeech(Bundle params) { delegate.onStartOfSpeech(); }

            public void onBeginningOfSpeech() { delegate.onStartOfSpeech(); }

            public void onRmsChanged(float rms) { delegate.onSpeechRmsChanged(rms); }

            public void onBufferReceived(byte[] buffer) {}

            public void onEndOfSpeech() {}

            public void onError(int error) {}

            public void onResults(Bundle results) {
                List<String> r = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                delegate.onSpeechResult(r == null || r.isEmpty() ? "" : r.get(0));
            }

            public void onPartialResults(Bundle results) {
                List<String> r = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                delegate.onSpeechPartialResults(r == null ? new ArrayList<>() : r);
            }

            public void onEvent(int type, Bundle params) {}
        });
        // The intent carries no extras, so neither partial results nor a language model is
        // requested, unlike the library's recognizer intent.
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
    }

    private void shutdown() {
        tts.shutdown();
        if (recognizer != null) recognizer.destroy();
    }
}
