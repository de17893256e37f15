/* Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served): a path into the
   in-memory tree; writes apply at once and notify listeners. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, Collections.unmodifiableList(path));
    }

    /**
     * The path is split on slashes with no check on its characters. Firebase throws
     * DatabaseException for a path containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(db, childPath);
    }

    /** A child with a new key: 8 characters of time, then 12 that count up within one millisecond. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return setValue(value, null);
    }

    /**
     * The write is applied at once and the returned Task is already complete. In Firebase the Task
     * completes only after the server accepts the write.
     */
    public Task<Void> setValue(Object value, Object priority) {
        db.write(path, withPriority(toNode(value), priority == null ? null : toPriority(priority)));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        db.write(path, null);
        return Tasks.forResult(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    static List<String> split(String pathString) {
        List<String> out = new ArrayList<>();
        if (pathString == null) return out;
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) out.add(segment);
        }
        return out;
    }

    private static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        } else {
            for (int i = 0; i < lastRandom.length; i++) lastRandom[i] = RANDOM.nextInt(64);
            lastPushTime = now;
        }
        char[] key = new char[20];
        long time = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    /** Returns a copy of node with value placed at path (null removes it); emptied maps disappear. */
    @SuppressWarnings("unchecked")
    static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) return value;
        if (value == null && !DataSnapshot.isContainer(node)) return node;
        Map<String, Object> map = new HashMap<>();
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
            map.remove(".value");
        }
        String key = path.get(index);
        Object child = setAt(map.get(key), path, index + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return DataSnapshot.childrenOf(map).isEmpty() ? null : map;
    }

    private static Object withPriority(Object node, Object priority) {
        if (node == null || priority == null) return node;
        Map<String, Object> map = new HashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) map.put((String) e.getKey(), e.getValue());
        } else {
            map.put(".value", node);
        }
        map.put(".priority", priority);
        return map;
    }

    private static Object toPriority(Object priority) {
        return priority instanceof Number ? toNumber((Number) priority) : priority.toString();
    }

    /** Whole numbers become Long and the rest Double, as Firebase reads them back. */
    private static Object toNumber(Number n) {
        if (n instanceof Double || n instanceof Float || n instanceof BigDecimal) {
            double d = n.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.2e18) return (long) d;
            return d;
        }
        return n.longValue();
    }

    /** Converts maps, lists, arrays, numbers, strings, booleans, enums and POJOs (public getters and fields) to a node. */
    static Object toNode(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) return toNumber((Number) value);
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            Object leaf = null;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                if (key.equals(".value")) {
                    leaf = toNode(e.getValue());
                } else if (key.equals(".priority")) {
                    if (e.getValue() != null) map.put(key, toPriority(e.getValue()));
                } else if (!key.startsWith(".")) {
                    Object child = toNode(e.getValue());
                    if (child != null) map.put(key, child);
                }
            }
            if (leaf != null) return withPriority(leaf, map.get(".priority"));
            return DataSnapshot.childrenOf(map).isEmpty() ? null : map;
        }
        if (value instanceof Collection) return toNode(new ArrayList<>((Collection<?>) value).toArray());
        // Arrays are stored here like lists. Firebase throws DatabaseException for arrays and asks
        // for a List instead.
        if (value.getClass().isArray()) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < Array.getLength(value); i++) map.put(String.valueOf(i), Array.get(value, i));
            return toNode(map);
        }
        return toNode(beanToMap(value));
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) continue;
                String name = m.getName();
                String property = null;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    property = name.substring(2);
                }
                if (property == null) continue;
                property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                map.put(property, m.invoke(bean));
            }
            for (Field f : bean.getClass().getFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                map.putIfAbsent(f.getName(), f.get(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot convert " + bean.getClass().getName() + " to a database value", e);
        }
        return map;
    }
}
