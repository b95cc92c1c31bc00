/*
 * Singleton ObjectEncoder for LogEventRecord values. Its static initializer builds field
 * descriptors named logEventKey, eventCount and inferenceDurationStats with tags 1, 2 and 3. The
 * private constructor leaves INSTANCE as the only instance.
 */
package app.core;

import java.io.IOException;

final class LogEventEncoder implements ObjectEncoder {
    static final LogEventEncoder INSTANCE = new LogEventEncoder();

    // The field descriptors are built here but not kept
    static {
        FieldDescriptor.Builder logEventKeyBuilder = FieldDescriptor.builder("logEventKey");
        FieldTagBuilder logEventKeyTag = new FieldTagBuilder();
        logEventKeyTag.setTag(1);
        logEventKeyBuilder.withProperty(logEventKeyTag.build());
        logEventKeyBuilder.build();
        FieldDescriptor.Builder eventCountBuilder = FieldDescriptor.builder("eventCount");
        FieldTagBuilder eventCountTag = new FieldTagBuilder();
        eventCountTag.setTag(2);
        eventCountBuilder.withProperty(eventCountTag.build());
        eventCountBuilder.build();
        FieldDescriptor.Builder inferenceDurationStatsBuilder = FieldDescriptor.builder("inferenceDurationStats");
        FieldTagBuilder inferenceDurationStatsTag = new FieldTagBuilder();
        inferenceDurationStatsTag.setTag(3);
        inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsTag.build());
        inferenceDurationStatsBuilder.build();
    }

    private LogEventEncoder() {}

    @Override
    public final void encode(Object obj, Object objectEncoderContext)
            throws IOException {
        // Both arguments are cast before use, so passing any other record or context type raises
        // ClassCastException.
        LogEventRecord logEvent = (LogEventRecord) obj;
        ObjectEncoderContext objectEncoderContext2 = (ObjectEncoderContext) objectEncoderContext;
        throw null;
    }
}
