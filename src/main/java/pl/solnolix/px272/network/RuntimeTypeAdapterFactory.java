/*
 * Builds a Gson adapter for one base type that picks the subclass to read by the string in a named
 * type field. Labels are registered first, then create builds one delegate adapter per label, and
 * read parses the JSON into a tree, looks up the label and hands the tree to that delegate.
 * Writing ignores the labels and uses the value's runtime class.
 */
package pl.solnolix.px272.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a polymorphic base type: the value of typeField picks the subclass. One subclass may be
 * registered under several labels (the configuration has several device types read as one
 * class).
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {
    private final Class<T> baseType;
    private final String typeField;
    /**
     * Insertion-ordered map from label to class; registering a label again replaces its class,
     * while several labels may point to the same class.
     */
    private final Map<String, Class<? extends T>> labelToSubtype = new LinkedHashMap<>();

    private RuntimeTypeAdapterFactory(Class<T> baseType, String typeField) {
        this.baseType = baseType;
        this.typeField = typeField;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeField) {
        return new RuntimeTypeAdapterFactory<>(baseType, typeField);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        labelToSubtype.put(label, type);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
        // Exact raw type match: requests for a subclass or any other type get null, so Gson tries
        // its other factories for them.
        if (type.getRawType() != baseType) {
            return null;
        }
        // Skipping this factory makes getDelegateAdapter return the next adapter for the subclass;
        // without that, Gson could hand this factory back again.
        final TypeAdapterFactory skipPast = this;
        final Map<String, TypeAdapter<?>> delegates = new LinkedHashMap<>();
        for (Map.Entry<String, Class<? extends T>> entry : labelToSubtype.entrySet()) {
            delegates.put(entry.getKey(), gson.getDelegateAdapter(skipPast, TypeToken.get(entry.getValue())));
        }
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<R>() {
            @Override
            public void write(JsonWriter out, R value) throws IOException {
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) gson.getDelegateAdapter(skipPast, TypeToken.get(value.getClass()));
                delegate.write(out, value);
            }

            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                // A JSON null reads as null instead of failing the label lookup.
                if (tree == null || tree.isJsonNull()) {
                    return null;
                }
                // getAsJsonObject throws if the value is not an object; a missing type field is
                // reported as a JsonParseException naming the field and base type.
                JsonElement label = tree.getAsJsonObject().get(typeField);
                if (label == null) {
                    throw new JsonParseException("no " + typeField + " in " + baseType.getSimpleName());
                }
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) delegates.get(label.getAsString());
                if (delegate == null) {
                    throw new JsonParseException("unknown " + baseType.getSimpleName() + " " + typeField + " " + label);
                }
                // The delegate reads the whole tree, so the type field itself is also filled in if
                // the subtype declares it.
                return delegate.fromJsonTree(tree);
            }
        };
    }
}
