/*
 * Singleton ValueEncoder for OptionsLogEvent values, reached through INSTANCE. Its class
 * initializer describes three fields: options with tag 1, eventType with tag 2 and errorCode with
 * tag 3.
 */
package app.core;

import java.io.IOException;

/**
 * Encoder for {@link OptionsLogEvent}.
 *
 */
final class OptionsEventEncoder implements ValueEncoder {
    static final OptionsEventEncoder INSTANCE =
            new OptionsEventEncoder();
    // Field descriptors with their protobuf tags.
    static {
        FieldSpec.Builder optionsField = FieldSpec.builder("options");
        TagBuilder optionsBuilder = new TagBuilder();
        optionsBuilder.tag(1);
        optionsField.withProperty(optionsBuilder.build());
        optionsField.build();

        // As with the other fields, a separate FieldSpec builder and TagBuilder are used, and the
        // tag is built before withProperty attaches it.
        FieldSpec.Builder eventTyppe = FieldSpec.builder("eventType");
        TagBuilder elementTypeBuilder = new TagBuilder();
        elementTypeBuilder.tag(2);
        eventTyppe.withProperty(elementTypeBuilder.build());
        eventTyppe.build();

        FieldSpec.Builder errorCodeField = FieldSpec.builder("errorCode");
        TagBuilder errorBuilder = new TagBuilder();
        errorBuilder.tag(3);
        errorCodeField.withProperty(errorBuilder.build());
        errorCodeField.build();
    }
    @Override
    public final void encode(Object obj, Object objectEncoderContext) throws IOException {
        // ClassCastException results if the arguments are not an OptionsLogEvent and an
        // EncoderContext.
        OptionsLogEvent event = (OptionsLogEvent) obj;
        EncoderContext context = (EncoderContext) objectEncoderContext;

        throw null;
    }

    private OptionsEventEncoder() {

    }
}
