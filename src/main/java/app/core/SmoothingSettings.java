/*
 * Holds a lite message whose default instance is registered with the message runtime on class
 * load, and whose dispatch serves that runtime's numbered requests.
 */
package app.core;

/**
 * Lite message holding a flag, a threshold and two counters.
 */
public final class SmoothingSettings extends LiteMessageBase implements MessageView {
    static final SmoothingSettings DEFAULT_INSTANCE;

    static {
        SmoothingSettings instance = new SmoothingSettings();
        DEFAULT_INSTANCE = instance;
        LiteMessageBase.registerDefaultInstance(SmoothingSettings.class, instance);
    }

    private SmoothingSettings() {
    }

    private boolean enabled;
    private int retryLimit;
    /**
     * Only threshold starts at a non-zero value, 0.8; the other fields start at false or 0.
     */
    private float threshold = 0.8f;
    private int windowSize;
    private int bitField;

    // Answers the message runtime's operation requests, numbered from 1.
    @Override
    protected final Object dispatch(int operation, Object lhs, Object rhs) {
        // Shifting to a zero-based index: operation 1 returns (byte) 1, 3 returns message info, 4
        // a new instance, 5 a builder and 6 the default; 2 and any other value return null.
        int index = operation - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new SmoothingSettingsBuilder(null);
                }
                return new SmoothingSettings();
            }
            Object[] fieldInfo = {"", "", "", "", ""};
            return LiteMessageBase.newMessageInfo(DEFAULT_INSTANCE,
                    "",
                    fieldInfo);
        }
        return (byte) 1;
    }
}
