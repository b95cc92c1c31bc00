package app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.reflect.Type;

public interface TypeAdapterFactory {
    /**
     * Creates a TypeAdapter for the given type.
     */
    TypeAdapter<?> createAdapter(Gson gson, Type type);
}
