package app.core.media.speech;

import android.content.Context;

import org.apache.log4j.Logger;

/**
 * Stand-in for the speech (text-to-speech) SDK (not served): it logs what it would speak, at WARN
 * (the app's log4j root level), and prints it to standard output, where a run shows it.
 */
public final class SpeechManager {

    private static final Logger logger = Logger.getLogger(SpeechManager.class);
    private static final SpeechManager INSTANCE = new SpeechManager();

    private SpeechManager() {
    }

    public static SpeechManager getInstance() {
        return INSTANCE;
    }

    /**
     * The same instance as getInstance() (the middle generation's name).
     */
    public static SpeechManager get() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String apiKey, String secretKey) {
        logger.debug("speech init: " + appId);
    }

    public void speak(String text) {
        logger.warn("speak: " + text);
        System.out.println("speak: " + text);
    }
}
