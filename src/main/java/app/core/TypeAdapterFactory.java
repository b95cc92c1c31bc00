package app.core;

import java.lang.reflect.Type;

public interface TypeAdapterFactory {
    /**
     * Creates a TypeAdapter for the given type.
     */
    TypeAdapter<?> createAdapter(Gson gson, Type type);
}
