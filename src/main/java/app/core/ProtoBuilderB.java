/*
 * Builder that starts from ProtoBuilderBMessage's shared default instance.
 */
package app.core;

public final class ProtoBuilderB extends LiteMessageBuilder implements LiteMessageOrBuilder {

    ProtoBuilderB(ProtoBuilderBMarker marker) {
        super(ProtoBuilderBMessage.DEFAULT_INSTANCE);
    }
}
