package app.core;

import android.util.Log;

/**
 * Debug log of the wipe engine's state machine (com.qualador.aicleancore.hsm.AiCleanHsm).
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
