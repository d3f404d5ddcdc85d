/*
 * Writes an object graph into a byte array with Java serialization and reads it back.
 * Deserializing builds a new graph, so the receiving screen works on a copy, not the sender's
 * object.
 */
package com.app.shbik.others;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns an object, null included, into bytes that an intent extra can carry, and back.
 */
public class Serializer {

    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // A non-serializable object anywhere in the graph makes writeObject throw
        // NotSerializableException, an IOException.
        out.writeObject(obj);
        out.close();
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        return in.readObject();
    }
}
