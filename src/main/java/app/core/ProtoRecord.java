/*
 * Message type with name, description and scale fields; name and description start as empty
 * strings and scale as 0. A default instance is created and registered with ProtoMessage at class
 * load, and invokeMethod serves the runtime's requests for it.
 */
package app.core;

public final class ProtoRecord
        extends
        ProtoMessage
        implements
        MessageOptions {

    private ProtoRecord() {
        name = "";
        description = "";
    }
    private String name;
    private String description;
    private float scale;
    static final ProtoRecord DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoRecord();
        ProtoMessage.registerDefaultInstance(
                ProtoRecord.class,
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
        // Cases match the request number minus one: request 1 returns the byte 1, request 6
        // returns the default instance, and request 2 or any number outside 1 to 6 falls through
        // to null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;

            case 2:
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                };
                return ProtoMessage.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects);

            case 3:
                return new ProtoRecord();

            case 4:
                return new ProtoRecordBuilder(null);

            case 5:
                return DEFAULT_INSTANCE;

                default:
                    break;

        }

        return null;
    }
}
