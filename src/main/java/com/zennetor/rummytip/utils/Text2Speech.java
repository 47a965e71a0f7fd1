/*
 * Wraps the platform TextToSpeech engine with a single utterance id and a main-thread listener.
 * The engine reports progress on its own threads, so each callback is posted to the main looper.
 * There the speaking flag is cleared and the listener is called, which keeps UI code and the flag
 * on one thread. Call speak, stop and speed after construction, and shutdown when the owner is
 * done.
 */
package com.zennetor.rummytip.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Reads text aloud through the device's speech engine, and reports progress on the main thread.
 */
public class Text2Speech {

    /**
     * Every utterance uses this id, so the callbacks cannot tell one request from another.
     */
    private static final String UTTERANCE_ID = "Text2Speech";

    private final TextToSpeech textToSpeech;
    /**
     * Runs the engine's callbacks on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null; each callback checks before calling it.
     */
    private OnText2SpeechListener listener;
    /**
     * Changed by speak and stop and by the posted callbacks, all on the main thread when speak and
     * stop are called from it.
     */
    private boolean speaking = false;

    public interface OnText2SpeechListener {
        void onStart();

        void onDone();

        void onStop();

        void onError();
    }

    public Text2Speech(Context context, Locale locale) {
        // The engine starts asynchronously; the language is set only once it reports success,
        // otherwise the engine's default stays.
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(locale);
                }
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // onStart does not change the flag, because speak already set it.
                mainHandler.post(() -> {
                    if (listener != null) listener.onStart();
                });
            }

            @Override
            public void onDone(String utteranceId) {
                mainHandler.post(() -> {
                    speaking = false;
                    if (listener != null) listener.onDone();
                });
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                mainHandler.post(() -> {
                    speaking = false;
                    if (listener != null) listener.onStop();
                });
            }

            @Override
            public void onError(String utteranceId) {
                mainHandler.post(() -> {
                    speaking = false;
                    if (listener != null) listener.onError();
                });
            }
        });
    }

    public void setText2SpeechListener(OnText2SpeechListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces whatever is being read with the given text.
     */
    public void speak(String text) {
        // QUEUE_FLUSH drops anything queued or playing before this text. The flag becomes true
        // only if the engine accepted the request.
        speaking = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID) == TextToSpeech.SUCCESS;
    }

    public void stop() {
        // Cleared before the engine stops so isSpeaking turns false at once, without waiting for
        // the posted onStop.
        speaking = false;
        textToSpeech.stop();
    }

    public void shutdown() {
        // Releases the engine; this instance should not be used afterwards.
        textToSpeech.shutdown();
    }

    /**
     * True from speak until the engine reports the text done, stopped or failed.
     */
    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * 1 is the normal rate, 0.5 half of it and 2 twice it.
     */
    public void speed(float rate) {
        textToSpeech.setSpeechRate(rate);
    }
}
