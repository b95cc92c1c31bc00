/*
 * Singleton ObjectEncoder for ModelOptions values. Its static initializer builds field descriptors
 * named maxResults and modelType with tags 1 and 2.
 */
package app.core;

import java.io.IOException;

final class MaxResultsEncoder implements ObjectEncoder {
    static final MaxResultsEncoder INSTANCE = new MaxResultsEncoder();

    // The field descriptors are built here but not kept
    static {
        FieldDescriptor.Builder maxResultsBuilder = FieldDescriptor.builder("maxResults");
        FieldTagBuilder maxResultsTag = new FieldTagBuilder();
        maxResultsTag.setTag(1);
        maxResultsBuilder.withProperty(maxResultsTag.build());
        maxResultsBuilder.build();
        FieldDescriptor.Builder modelTypeBuilder = FieldDescriptor.builder("modelType");
        FieldTagBuilder modelTypeTag = new FieldTagBuilder();
        modelTypeTag.setTag(2);
        modelTypeBuilder.withProperty(modelTypeTag.build());
        modelTypeBuilder.build();
    }

    private MaxResultsEncoder() {}

    @Override
    public final void encode(Object obj, Object objectEncoderContext)
            throws IOException {
        // The casts mean only a ModelOptions with an ObjectEncoderContext is accepted; other types
        // raise ClassCastException.
        ModelOptions model = (ModelOptions) obj;
        ObjectEncoderContext objectEncoderContext2 = (ObjectEncoderContext) objectEncoderContext;
        throw null;
    }
}
