/*
 * Encodes InferenceStats values through one shared instance; the private constructor keeps other
 * code from creating more. When the class loads, the static block describes three fields,
 * logEventKey, eventCount and inferenceDurationStats, and gives them tag annotations numbered 1, 2
 * and 3 in that order. encode first casts its value to InferenceStats and its context to
 * EncoderContext, so an argument of any other type fails with ClassCastException before anything
 * else runs.
 */
package app.core;

import java.io.IOException;

final class InferenceStatsEncoder implements ValueEncoder {
    static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

    static {
        FieldInfo.Builder logEventKey = FieldInfo.builder("logEventKey");
        TagAnnotationBuilder logEventKeyTag = new TagAnnotationBuilder();
        logEventKeyTag.tag(1);
        logEventKey.withProperty(logEventKeyTag.build());
        logEventKey.build();
        FieldInfo.Builder eventCount = FieldInfo.builder("eventCount");
        TagAnnotationBuilder eventCountTag = new TagAnnotationBuilder();
        eventCountTag.tag(2);
        eventCount.withProperty(eventCountTag.build());
        eventCount.build();
        FieldInfo.Builder inferenceDurationStats = FieldInfo.builder("inferenceDurationStats");
        TagAnnotationBuilder inferenceDurationStatsTag = new TagAnnotationBuilder();
        inferenceDurationStatsTag.tag(3);
        inferenceDurationStats.withProperty(inferenceDurationStatsTag.build());
        inferenceDurationStats.build();
    }

    private InferenceStatsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        InferenceStats stats = (InferenceStats) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
