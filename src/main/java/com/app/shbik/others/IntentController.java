/*
 * sendIntent serializes each map value into its own byte-array extra under its key and starts the
 * screen. receiveIntent reads one key back and deserializes it, so both sides must use the same
 * key string.
 */
package com.app.shbik.others;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts screens and carries their values as serialized extras, one extra per key.
 */
public class IntentController {

    public static void sendIntent(Context from, Class<?> to) {
        sendIntent(from, to, new CustomHashMap());
    }

    public static void sendIntent(Context from, Class<?> to, CustomHashMap values) {
        Intent intent = new Intent(from, to);
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                intent.putExtra(entry.getKey(), Serializer.serialize(entry.getValue()));
            }
        } catch (IOException e) {
            // A value that cannot be serialized fails here, before any screen starts.
            throw new IllegalArgumentException(e);
        }
        from.startActivity(intent);
    }

    /**
     * Returns the value put under key, or null when the intent has no such extra.
     */
    public static Object receiveIntent(Intent intent, String key) {
        byte[] data = intent.getByteArrayExtra(key);
        // A missing key and a value sent as null both come back as null, so callers cannot tell
        // them apart.
        if (data == null) {
            return null;
        }
        try {
            return Serializer.deserialize(data);
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static class CustomHashMap extends HashMap<String, Object> {
        @Override
        public CustomHashMap put(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }
}
