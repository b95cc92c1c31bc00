/*
 * Builder that starts from ProtoBuilderCMessage's shared default instance.
 */
package app.core;

public final class ProtoBuilderC extends LiteMessageBuilder implements LiteMessageOrBuilder {

    ProtoBuilderC(ProtoBuilderCMarker marker) {
        super(ProtoBuilderCMessage.DEFAULT_INSTANCE);
    }
}
