/*
 * Singleton ValueEncoder for InferenceLogEvent values. The class initializer describes three
 * fields by name and tag number: logEventKey 1, eventCount 2 and inferenceDurationStats 3.
 */
package app.core;

import java.io.IOException;

/**
 *  Encoder for {@link InferenceLogEvent}.
 *
 */
final class InferenceEventEncoder implements ValueEncoder {
    /**
     * Singleton instance.
     */
    static final InferenceEventEncoder INSTANCE = new InferenceEventEncoder();
    // Field descriptors with their protobuf tags.
    static {
        // Each field gets its own FieldSpec builder and its own TagBuilder, and the tag is built
        // before it is attached with withProperty.
        FieldSpec.Builder logEventKey = FieldSpec.builder("logEventKey");
        TagBuilder logEventKeyBuilder = new TagBuilder();
        logEventKeyBuilder.tag(1);
        logEventKey.withProperty(logEventKeyBuilder.build());
        logEventKey.build();

        FieldSpec.Builder eventCount = FieldSpec.builder("eventCount");
        TagBuilder eventCountBuilder = new TagBuilder();
        eventCountBuilder.tag(2);
        eventCount.withProperty(eventCountBuilder.build());
        eventCount.build();

        FieldSpec.Builder inferenceDurationsStats = FieldSpec.builder("inferenceDurationStats");
        TagBuilder inferenceDurationsStatsBuilder = new TagBuilder();
        inferenceDurationsStatsBuilder.tag(3);
        inferenceDurationsStats.withProperty(inferenceDurationsStatsBuilder.build());
        inferenceDurationsStats.build();
    }
    @Override
    public final void encode(Object obj, Object objectEncoderContext) throws IOException {
        // Fails with ClassCastException unless given an InferenceLogEvent and an EncoderContext.
        InferenceLogEvent event = (InferenceLogEvent) obj;
        EncoderContext context = (EncoderContext) objectEncoderContext;

        throw null;
    }

    /**
     * Private, so outside code reaches the encoder only through INSTANCE.
     */
    private InferenceEventEncoder() {

    }
}
