/*
 * Message type holding three strings, id, reference and tag, that start empty, and two ints, width
 * and height, that start at 0. Its default instance is registered with ProtoMessage at class load;
 * invokeMethod hands the runtime new instances, builders, that default instance or message info.
 */
package app.core;

public final class ProtoSummary
        extends
        ProtoMessage
        implements
        MessageOptions {

    private ProtoSummary() {
        id = "";
        reference = "";
        tag = "";
    }

    private String id;
    private String reference;
    private String tag;
    private int width;
    private int height;
    static final ProtoSummary DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoSummary();
        ProtoMessage.registerDefaultInstance(
                ProtoSummary.class,
                DEFAULT_INSTANCE);
    }
    /**
     * Answers the message runtime's per-message requests.
     */
    @Override
    protected final Object invokeMethod(
            int methodToInvoke,
            Object arg0,
            Object arg1) {

        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The message info array ends with SummaryKind.VERIFIER after five other entries,
                // and the info is built from DEFAULT_INSTANCE.
                Object[] objects = new Object[] {
                        "",
                        "",
                        "",
                        "",
                        "",
                        SummaryKind.VERIFIER
                };
                return ProtoMessage.newMessageInfo(
                        DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoSummary();
            case 4:
                return new ProtoSummaryBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;

                default:
                    break;
        }

        return null;
    }
}
