/*
 * Message type with a shared default instance that is created and registered with ProtoMessage
 * when the class loads. invokeMethod answers the runtime's numbered requests by creating instances
 * or builders, returning the default instance, or building message info.
 */
package app.core;

public final class ProtoDetectorOptions
        extends
        ProtoMessage
        implements
        MessageOptions {
    private ProtoFields fields;
    private ProtoConfig config;
    static final ProtoDetectorOptions DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoDetectorOptions();
        ProtoMessage.registerDefaultInstance(
                ProtoDetectorOptions.class,
                DEFAULT_INSTANCE
        );
    }
    /**
     * Answers the message runtime's per-message requests.
     */
    @Override
    protected final Object invokeMethod(
            int methodToInvoke,
            Object arg0,
            Object arg1) {
        // The request number is shifted down by one before matching, so request 4 lands on case 3
        // and returns a new ProtoDetectorOptions; request 2 lands on case 1, which has no branch,
        // and yields null like any unmatched number.
        switch (methodToInvoke - 1) {

            case 0:
                return (byte) 1;

            case 2:
                Object[] objects = new Object[] {
                        "",
                        ""
                };

                return ProtoMessage.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects
                );

            case 3:
                return new ProtoDetectorOptions();

            case 4:

                return new ProtoDetectorOptionsBuilder(null);

            case 5:
                return DEFAULT_INSTANCE;

                default:
                    break;
        }

        return null;
    }

    private ProtoDetectorOptions() {

    }
}
