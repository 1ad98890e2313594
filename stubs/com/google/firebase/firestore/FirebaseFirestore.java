/*
 * Stand-in for Cloud Firestore (not served here): documents kept in memory per app, seeded from
 * stubs/firestore-seed.json. Whole numbers are kept as Long and other numbers as Double, as
 * Firestore gives them back; every call answers later on the main looper.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> _instances = new WeakHashMap<>();

    /** "collection/document" to the document's fields. */
    final Map<String, Map<String, Object>> _documents = new HashMap<>();
    final Map<String, List<EventListener<DocumentSnapshot>>> _listeners = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        return _instances.computeIfAbsent(app, key -> new FirebaseFirestore());
    }

    private FirebaseFirestore() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore-seed.json")) {
            JSONObject collections = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> c = collections.keys(); c.hasNext(); ) {
                String collection = c.next();
                JSONObject documents = collections.getJSONObject(collection);
                for (Iterator<String> d = documents.keys(); d.hasNext(); ) {
                    String document = d.next();
                    _documents.put(collection + "/" + document, (Map<String, Object>) toValue(documents.get(document)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/firestore-seed.json could not be read", e);
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** A copy in Firestore's types: Long, Double, String, Boolean, HashMap, ArrayList; an object gives its public fields. */
    static Object toValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String || value instanceof Boolean || value instanceof FieldValue) {
            return value;
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // A key that is not a String is turned into text here, unlike Firestore, which
                // throws for it.
                map.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(json.opt(key)));
            }
            return map;
        }
        List<Object> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(toValue(item));
            }
            return list;
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            for (int i = 0; i < json.length(); i++) {
                list.add(toValue(json.opt(i)));
            }
            return list;
        }
        // Any other object, a Date included, becomes a map of its public instance fields, unlike
        // Firestore, which also reads getters and stores dates and other special types as such.
        try {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    map.put(field.getName(), toValue(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }
}
