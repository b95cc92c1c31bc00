/*
 * A builder that starts from WrappedMessage's default instance and ignores its marker argument.
 */
package app.core;

public final class ProtoWrapper extends ProtoMessageBuilder implements MessageOptions {
    ProtoWrapper(WrapperMarker marker) {
        super(WrappedMessage.DEFAULT_INSTANCE);
    }
}
