/*
 * Construction starts from ProtoEntry.DEFAULT_INSTANCE, which is handed to the ProtoMessageBuilder
 * superclass.
 */
package app.core;

/**
 * Builder for {@link ProtoEntry}.
 */
public final class ProtoBuilder
        extends
        ProtoMessageBuilder
        implements
        MessageOptions {
    ProtoBuilder(BuilderAccess access) {
        super(ProtoEntry.DEFAULT_INSTANCE);
    }
}
