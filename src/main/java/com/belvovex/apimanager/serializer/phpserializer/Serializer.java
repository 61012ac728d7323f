/*
 * Turns a Java value into PHP serialize() text in one recursive pass. serialize opens a buffer,
 * and serializeObject chooses the form by the value's runtime type. It calls itself for each map
 * value, list element and bean field, so nested values are written in place. The helpers write
 * keys, strings, doubles and objects into that same buffer. The instance keeps no state between
 * calls.
 */
package com.belvovex.apimanager.serializer.phpserializer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Writes Java values in PHP's serialize() format: null as N, booleans as b, whole numbers as i,
 * other numbers as d, text as s (length in UTF-8 bytes), maps, collections and arrays as a, and
 * any other object as O with its instance fields as properties.
 */
public class Serializer {

    public String serialize(Object object) {
        StringBuilder buffer = new StringBuilder();
        serializeObject(object, buffer);
        return buffer.toString();
    }

    private void serializeObject(Object object, StringBuilder buffer) {
        // A Mixed is unwrapped first, so the type of its held value picks the tag rather than the
        // Mixed object being written as a bean.
        if (object instanceof Mixed) {
            object = ((Mixed) object).getValue();
        }
        if (object == null) {
            buffer.append("N;");
        } else if (object instanceof Boolean) {
            buffer.append("b:").append(((Boolean) object) ? 1 : 0).append(';');
        } else if (object instanceof Byte || object instanceof Short || object instanceof Integer
                || object instanceof Long || object instanceof BigInteger) {
            // Whole-number types are tested before the Number branch, so Integer 5 gives i:5; and
            // not d:5;.
            buffer.append("i:").append(object).append(';');
        } else if (object instanceof Number) {
            serializeDouble(((Number) object).doubleValue(), buffer);
        } else if (object instanceof CharSequence || object instanceof Character || object instanceof Enum) {
            // An enum constant is written as its name: a constant RED gives s:3:"RED";.
            serializeString(object instanceof Enum ? ((Enum<?>) object).name() : object.toString(), buffer);
        } else if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            // The count comes from map.size() before the entries are written, so it matches the
            // number of key-value pairs that follow.
            buffer.append("a:").append(map.size()).append(":{");
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                serializeKey(entry.getKey(), buffer);
                serializeObject(entry.getValue(), buffer);
            }
            buffer.append('}');
        } else if (object instanceof Collection || object.getClass().isArray()) {
            // Collections and arrays are copied into one list so that both share the loop below,
            // with positions 0 to n-1 as integer keys. For example, ["x","y"] gives
            // a:2:{i:0;s:1:"x";i:1;s:1:"y";}.
            List<Object> list = new ArrayList<>();
            if (object instanceof Collection) {
                list.addAll((Collection<?>) object);
            } else {
                for (int i = 0; i < Array.getLength(object); i++) {
                    list.add(Array.get(object, i));
                }
            }
            buffer.append("a:").append(list.size()).append(":{");
            for (int i = 0; i < list.size(); i++) {
                buffer.append("i:").append(i).append(';');
                serializeObject(list.get(i), buffer);
            }
            buffer.append('}');
        } else {
            serializeBean(object, buffer);
        }
    }

    private void serializeKey(Object key, StringBuilder buffer) {
        // Only these four types give integer keys, so Long 7 gives i:7;. Any other key, including
        // a BigInteger, is written as its string form.
        if (key instanceof Byte || key instanceof Short || key instanceof Integer || key instanceof Long) {
            buffer.append("i:").append(key).append(';');
        } else {
            serializeString(String.valueOf(key), buffer);
        }
    }

    private void serializeString(String text, StringBuilder buffer) {
        // The length is counted in UTF-8 bytes, not chars, so "é" gives s:2:"é";.
        buffer.append("s:").append(text.getBytes(StandardCharsets.UTF_8).length)
                .append(":\"").append(text).append("\";");
    }

    private void serializeDouble(double value, StringBuilder buffer) {
        buffer.append("d:");
        if (Double.isNaN(value)) {
            buffer.append("NAN");
        } else if (Double.isInfinite(value)) {
            buffer.append(value > 0 ? "INF" : "-INF");
        } else if (value == 0) {
            // Both 0.0 and -0.0 pass this test and give d:0;.
            buffer.append('0');
        } else {
            // The value goes through its shortest decimal text with trailing zeros dropped and no
            // exponent: 2.50 gives d:2.5; and 1.0E10 gives d:10000000000;.
            buffer.append(new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString());
        }
        buffer.append(';');
    }

    private void serializeBean(Object object, StringBuilder buffer) {
        List<Field> fields = new ArrayList<>();
        // Fields are gathered from the object's class up through its superclasses, so subclass
        // fields come first. The full list is built before writing because its size is written
        // ahead of the properties.
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        // Only the simple class name is written, with no package, and its length is counted in
        // UTF-8 bytes.
        String className = object.getClass().getSimpleName();
        buffer.append("O:").append(className.getBytes(StandardCharsets.UTF_8).length)
                .append(":\"").append(className).append("\":").append(fields.size()).append(":{");
        for (Field field : fields) {
            serializeString(field.getName(), buffer);
            try {
                field.setAccessible(true);
                serializeObject(field.get(object), buffer);
            } catch (IllegalAccessException e) {
                // A field that can't be read still gets N;, so the property count written above
                // stays true.
                buffer.append("N;");
            }
        }
        buffer.append('}');
    }
}
