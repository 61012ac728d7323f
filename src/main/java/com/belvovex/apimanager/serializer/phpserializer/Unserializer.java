package com.belvovex.apimanager.serializer.phpserializer;

import com.belvovex.apimanager.serializer.phpserializer.exceptions.UnserializeException;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads one value written in PHP's serialize() format (N, b, i, d, s, a and O) into a Mixed.
 * String lengths count UTF-8 bytes, as PHP writes them. An object's class name is not kept: its
 * properties are read like an array's entries.
 */
public class Unserializer {

    private final byte[] data;
    private int pos;

    public Unserializer(String data) {
        this.data = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
    }

    public Mixed unserializeObject() {
        Mixed result = readValue();
        if (pos != data.length) {
            throw new UnserializeException("Unexpected data at position " + pos);
        }
        return result;
    }

    private Mixed readValue() {
        if (pos >= data.length) {
            throw new UnserializeException("Unexpected end of data");
        }
        char type = (char) data[pos++];
        switch (type) {
            case 'N':
                expect(';');
                return new Mixed(null);
            case 'b': {
                expect(':');
                String text = readUntil(';');
                if (!"0".equals(text) && !"1".equals(text)) {
                    throw new UnserializeException("Bad boolean " + text);
                }
                return new Mixed("1".equals(text));
            }
            case 'i': {
                expect(':');
                String text = readUntil(';');
                try {
                    return new Mixed(Long.parseLong(text));
                } catch (NumberFormatException e) {
                    throw new UnserializeException("Bad integer " + text, e);
                }
            }
            case 'd': {
                expect(':');
                String text = readUntil(';');
                if ("INF".equals(text)) {
                    return new Mixed(Double.POSITIVE_INFINITY);
                } else if ("-INF".equals(text)) {
                    return new Mixed(Double.NEGATIVE_INFINITY);
                } else if ("NAN".equals(text)) {
                    return new Mixed(Double.NaN);
                }
                try {
                    return new Mixed(Double.parseDouble(text));
                } catch (NumberFormatException e) {
                    throw new UnserializeException("Bad double " + text, e);
                }
            }
            case 's': {
                expect(':');
                String text = readString();
                expect(';');
                return new Mixed(text);
            }
            case 'a': {
                expect(':');
                return new Mixed(readEntries());
            }
            case 'O': {
                expect(':');
                readString();
                expect(':');
                return new Mixed(readEntries());
            }
            default:
                throw new UnserializeException("Unknown type '" + type + "' at position " + (pos - 1));
        }
    }

    private Map<Object, Mixed> readEntries() {
        int count = readLength(':');
        expect('{');
        Map<Object, Mixed> entries = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            Object key = readValue().getValue();
            if (!(key instanceof Long) && !(key instanceof String)) {
                throw new UnserializeException("Bad array key at position " + pos);
            }
            entries.put(key, readValue());
        }
        expect('}');
        return entries;
    }

    /** Reads <length>:"<bytes>" and returns the bytes as UTF-8 text. */
    private String readString() {
        int length = readLength(':');
        expect('"');
        if (length < 0 || pos + length > data.length) {
            throw new UnserializeException("String length " + length + " out of range at position " + pos);
        }
        String text = new String(data, pos, length, StandardCharsets.UTF_8);
        pos += length;
        expect('"');
        return text;
    }

    private int readLength(char terminator) {
        String text = readUntil(terminator);
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new UnserializeException("Bad length " + text, e);
        }
    }

    private String readUntil(char terminator) {
        int start = pos;
        while (pos < data.length && data[pos] != terminator) {
            pos++;
        }
        if (pos >= data.length) {
            throw new UnserializeException("Missing '" + terminator + "' after position " + start);
        }
        String text = new String(data, start, pos - start, StandardCharsets.UTF_8);
        pos++;
        return text;
    }

    private void expect(char expected) {
        if (pos >= data.length || data[pos] != expected) {
            throw new UnserializeException("Expected '" + expected + "' at position " + pos);
        }
        pos++;
    }
}
