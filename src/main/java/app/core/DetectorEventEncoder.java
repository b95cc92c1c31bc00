/*
 * Singleton ValueEncoder for DetectorLogEvent values, reached through INSTANCE because the
 * constructor is private. Its class initializer builds four field descriptors, pairing the names
 * errorCode, isColdCall, imageInfo and options with tag numbers 1 to 4 in that order.
 */
package app.core;

import java.io.IOException;

/**
 * Encoder for {@link DetectorLogEvent}.
 *
 */
final class DetectorEventEncoder implements ValueEncoder {
    static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    // Field descriptors with their protobuf tags.
    static {
        // Each descriptor is made in the same steps: create a FieldSpec builder by name, set the
        // tag on a fresh TagBuilder, attach the built tag with withProperty, then build.
        FieldSpec.Builder errorCodeField = FieldSpec.builder("errorCode");
        TagBuilder errorCodeTag = new TagBuilder();
        errorCodeTag.tag(1);
        errorCodeField.withProperty(errorCodeTag.build());
        errorCodeField.build();

        FieldSpec.Builder isColdCallField = FieldSpec.builder("isColdCall");
        TagBuilder isColdCallTag = new TagBuilder();
        isColdCallTag.tag(2);
        isColdCallField.withProperty(isColdCallTag.build());
        isColdCallField.build();

        FieldSpec.Builder imageInfoField = FieldSpec.builder("imageInfo");
        TagBuilder imageInfoTag = new TagBuilder();
        imageInfoTag.tag(3);
        imageInfoField.withProperty(imageInfoTag.build());
        imageInfoField.build();

        FieldSpec.Builder optionsField = FieldSpec.builder("options");
        TagBuilder optionsTag = new TagBuilder();
        optionsTag.tag(4);
        optionsField.withProperty(optionsTag.build());
        optionsField.build();
    }
    @Override
    public final void encode(
            Object obj,
            Object objectEncoderContext)
                    throws IOException {
        // Both casts throw ClassCastException when the arguments are not a DetectorLogEvent and an
        // EncoderContext.
        DetectorLogEvent event =
                (DetectorLogEvent) obj;
        EncoderContext context =
                (EncoderContext) objectEncoderContext;

        throw null;
    }

    private DetectorEventEncoder() {

    }
}
