// Stand-in for ProtocolLib's StructureModifier: reads and writes the fields of one type of a packet, by index.
package com.comphenix.protocol.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class StructureModifier<T> {
    private final Object target;
    private final List<Field> fields = new ArrayList<>();

    public StructureModifier(Object target, Class<?> fieldType) {
        this.target = target;
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && (fieldType == Object.class || fieldType.isAssignableFrom(field.getType()))) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T read(int fieldIndex) {
        try {
            return (T) fields.get(fieldIndex).get(target);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public StructureModifier<T> write(int fieldIndex, T value) {
        try {
            fields.get(fieldIndex).set(target, value);
            return this;
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Only null arrays and Strings get defaults here, while ProtocolLib also fills other null
     * fields with default values.
     */
    public StructureModifier<T> writeDefaults() {
        for (int i = 0; i < fields.size(); i++) {
            Class<?> type = fields.get(i).getType();
            if (read(i) == null && type.isArray()) {
                write(i, cast(Array.newInstance(type.getComponentType(), 0)));
            } else if (read(i) == null && type == String.class) {
                write(i, cast(""));
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private T cast(Object value) {
        return (T) value;
    }
}
