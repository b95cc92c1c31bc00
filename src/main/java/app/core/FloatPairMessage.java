/*
 * A message type with two float fields whose dispatch method answers the base class's numbered
 * operation requests. A single default instance is created and registered with ProtoMessage when
 * the class loads, and dispatch hands it back on request.
 */
package app.core;

public final class FloatPairMessage extends ProtoMessage implements MessageOptions {
    static final FloatPairMessage DEFAULT_INSTANCE;
    private float height;
    private float width;

    static {
        FloatPairMessage parcelable = new FloatPairMessage();
        DEFAULT_INSTANCE = parcelable;
        ProtoMessage.registerDefaultInstance(FloatPairMessage.class, parcelable);
    }

    private FloatPairMessage() {
    }

    @Override // app.core.ProtoMessage
    protected final Object dispatch(int operation, Object field1, Object field2) {
        // One is subtracted, so codes 1 to 6 become cases 0 to 5. Code 1 gives the byte 1, 3 the
        // message info, 4 a new instance, 5 a builder and 6 the default. Code 2 and every other
        // code give null.
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new FloatPairMessage();
            case 4:
                return new FloatPairMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
