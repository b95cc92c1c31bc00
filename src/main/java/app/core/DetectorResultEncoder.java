/*
 * Singleton ValueEncoder for DetectorResultEvent values, used through INSTANCE. Its class
 * initializer builds two field descriptors: detectorOptions with tag 1 and errorCode with tag 2.
 */
package app.core;

import java.io.IOException;

/**
 * Encoder for {@link DetectorResultEvent}.
 */
final class DetectorResultEncoder implements ValueEncoder {
    static final DetectorResultEncoder INSTANCE = new DetectorResultEncoder();
    // Field descriptors with their protobuf tags.
    static {
        FieldSpec.Builder detectorOptionsField = FieldSpec.builder("detectorOptions");
        TagBuilder detectorOptionsTag = new TagBuilder();
        detectorOptionsTag.tag(1);
        detectorOptionsField.withProperty(detectorOptionsTag.build());
        detectorOptionsField.build();

        FieldSpec.Builder errorCodeField = FieldSpec.builder("errorCode");
        TagBuilder errorCodeTag = new TagBuilder();
        errorCodeTag.tag(2);
        errorCodeField.withProperty(errorCodeTag.build());
        errorCodeField.build();
    }
    @Override
    public final void encode(Object obj, Object objectEncoderContext) throws IOException {
        // The arguments must be a DetectorResultEvent and an EncoderContext; any other type fails
        // the cast with ClassCastException.
        DetectorResultEvent event = (DetectorResultEvent) obj;
        EncoderContext context = (EncoderContext) objectEncoderContext;

        throw null;
    }

    private DetectorResultEncoder() {

    }
}
