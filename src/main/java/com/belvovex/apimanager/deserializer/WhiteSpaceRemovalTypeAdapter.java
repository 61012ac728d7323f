/*
 * Gson adapter for String that trims leading and trailing whitespace on read, e.g. "  Riyadh \n"
 * becomes "Riyadh". A JSON null is consumed and returned as null. Writing emits the value
 * untrimmed.
 */
package com.belvovex.apimanager.deserializer;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class WhiteSpaceRemovalTypeAdapter extends TypeAdapter<String> {
    @Override // com.google.gson.TypeAdapter
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return in.nextString().trim();
    }

    @Override // com.google.gson.TypeAdapter
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }
}
