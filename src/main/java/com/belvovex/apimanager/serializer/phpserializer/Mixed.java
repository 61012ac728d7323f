package com.belvovex.apimanager.serializer.phpserializer;

/**
 * One value read from PHP's serialize() format. The value is null, a Boolean, a Long, a Double, a
 * String, or a LinkedHashMap of Mixed values keyed by Long or String (for arrays and objects).
 */
public class Mixed {

    private final Object value;

    public Mixed(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
