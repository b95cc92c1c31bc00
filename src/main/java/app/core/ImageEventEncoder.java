/*
 * Encodes ImageInferenceEvent values through one shared instance; the private constructor keeps
 * other code from creating more. When the class loads, the static block describes three fields,
 * inferenceCommonLogEvent, options and imageInfo, and gives them tag annotations numbered 1, 2 and
 * 3 in that order. encode first casts its value to ImageInferenceEvent and its context to
 * EncoderContext, so an argument of any other type fails with ClassCastException.
 */
package app.core;

import java.io.IOException;

final class ImageEventEncoder implements ValueEncoder {
    static final ImageEventEncoder INSTANCE = new ImageEventEncoder();

    static {
        FieldInfo.Builder inferenceCommonLogEvent = FieldInfo.builder("inferenceCommonLogEvent");
        TagAnnotationBuilder inferenceCommonLogEventTag = new TagAnnotationBuilder();
        inferenceCommonLogEventTag.tag(1);
        inferenceCommonLogEvent.withProperty(inferenceCommonLogEventTag.build());
        inferenceCommonLogEvent.build();
        FieldInfo.Builder options = FieldInfo.builder("options");
        TagAnnotationBuilder optionsTag = new TagAnnotationBuilder();
        optionsTag.tag(2);
        options.withProperty(optionsTag.build());
        options.build();
        FieldInfo.Builder imageInfo = FieldInfo.builder("imageInfo");
        TagAnnotationBuilder imageInfoTag = new TagAnnotationBuilder();
        imageInfoTag.tag(3);
        imageInfo.withProperty(imageInfoTag.build());
        imageInfo.build();
    }

    private ImageEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        ImageInferenceEvent event = (ImageInferenceEvent) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
