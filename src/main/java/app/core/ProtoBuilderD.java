/*
 * Lite protobuf message type whose single default instance is created and registered when the
 * class loads. The runtime then asks dynamicMethod for the default instance, new instances,
 * builders and the message schema.
 */
package app.core;

public final class ProtoBuilderD extends LiteMessage implements LiteMessageOrBuilder {
    static final ProtoBuilderD DEFAULT_INSTANCE;
    private Object fields;
    private int bitField = 0;

    static {
        ProtoBuilderD builderD = new ProtoBuilderD();
        DEFAULT_INSTANCE = builderD;
        // Registration lets the runtime look up this default instance by class.
        LiteMessage.registerDefaultInstance(ProtoBuilderD.class, builderD);
    }

    private ProtoBuilderD() {}

    // Answers the runtime's requests by their one-based index
    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The index is the argument minus one: 1 gives 0 (returns byte 1), 3 gives 2 (schema), 4
        // new message, 5 new builder, 6 default instance. Any other value, including 2, returns
        // null.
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
                    return new ProtoBuilderDBuilder(null);
                }
                return new ProtoBuilderD();
            }
            // Unlike ProtoMessageA, the schema array also lists three option classes after its two
            // leading entries.
            Object[] objects = {"", "", ProtoBuilderDFirstOption.class, ProtoBuilderDSecondOption.class,
                    ProtoBuilderDThirdOption.class};
            return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}
