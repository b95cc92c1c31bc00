/*
 * Lite protobuf message type with a default instance that is registered when the class loads.
 * dynamicMethod serves the runtime's requests for that instance, new instances, builders and the
 * schema.
 */
package app.core;

public final class ProtoMessageA extends LiteMessage implements LiteMessageOrBuilder {
    static final ProtoMessageA DEFAULT_INSTANCE;
    private int bitField;
    /**
     * Starts as the runtime's shared empty list rather than null.
     */
    private LiteList unknownFields = LiteMessage.emptyList();

    static {
        ProtoMessageA messageA = new ProtoMessageA();
        DEFAULT_INSTANCE = messageA;
        LiteMessage.registerDefaultInstance(ProtoMessageA.class, messageA);
    }

    private ProtoMessageA() {}

    // Answers the runtime's requests by their one-based index
    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // With method 3 the index is 2 and the schema is built; 4, 5 and 6 give a new message, a
        // new builder and the default instance. 1 gives byte 1; everything else returns null.
        int methodIndex = method - 1;
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoMessageABuilder(null);
                }
                return new ProtoMessageA();
            }
            Object[] objects = {"", ""};
            return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}
