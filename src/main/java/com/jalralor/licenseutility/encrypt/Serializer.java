/*
 * Writes all arguments as one Object[] using Java serialization and reads it back. deserialize
 * casts the single object it reads to Object[], so it expects bytes produced by serialize.
 */
package com.jalralor.licenseutility.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Сериализация набора объектов в байты и обратно
 */
public final class Serializer {

    private Serializer() {
    }

    public static byte[] serialize(Object... objects) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The varargs array is written as a single object, which keeps the count and order of
            // the values.
            out.writeObject(objects);
        }
        return bytes.toByteArray();
    }

    public static Object[] deserialize(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (Object[]) in.readObject();
        }
    }
}
