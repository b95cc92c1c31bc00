/*
 * A message type with a presence bit field, two strings that start empty, a byte sequence starting
 * at ByteSequence.EMPTY, and a payload kept as a plain Object alongside a payloadCase that starts
 * at 0. A default instance is created and registered with ProtoMessage when the class loads.
 * dispatch uses the same operation numbering as FloatPairMessage.
 */
package app.core;

public final class ProtoMessage2 extends ProtoMessage implements MessageOptions {
    static final ProtoMessage2 DEFAULT_INSTANCE;
    private int presenceBits;
    private Object payload;
    private int payloadCase = 0;
    private String firstText = "";
    private String secondText = "";
    private ByteSequence rawBytes = ByteSequence.EMPTY;

    static {
        ProtoMessage2 measurementEvent = new ProtoMessage2();
        DEFAULT_INSTANCE = measurementEvent;
        ProtoMessage.registerDefaultInstance(ProtoMessage2.class, measurementEvent);
    }

    private ProtoMessage2() {
    }

    @Override // app.core.ProtoMessage
    protected final Object dispatch(int operation, Object field1, Object field2) {
        switch (operation - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                // The object array passed with the default instance includes the PayloadMessage
                // and AltPayloadMessage classes among its string entries.
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", PayloadMessage.class, AltPayloadMessage.class, ""});
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoMessage2Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
