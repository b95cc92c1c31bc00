/*
 * Builder that starts from ProtoBuilderAMessage's shared default instance.
 */
package app.core;

public final class ProtoBuilderA extends LiteMessageBuilder implements LiteMessageOrBuilder {

    ProtoBuilderA(ProtoBuilderAMarker marker) {
        super(ProtoBuilderAMessage.DEFAULT_INSTANCE);
    }
}
