/* Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served): a fixed view of one
   node of the in-memory tree. */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;
    private final Query order;

    DataSnapshot(DatabaseReference ref, Object node, Query order) {
        this.ref = ref;
        this.node = node;
        this.order = order;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Boolean, Long, Double, Map or List (for array-like keys), or null when nothing is here. */
    public Object getValue() {
        return plain(node);
    }

    public <T> T getValue(Class<T> type) {
        Object value = plain(node);
        if (value == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(value), type);
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = ref.child(path);
        return new DataSnapshot(child, at(node, DatabaseReference.split(path)), child);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return !childrenOf(node).isEmpty();
    }

    public long getChildrenCount() {
        return childrenOf(node).size();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : order.sorted(childrenOf(node))) {
            DatabaseReference child = ref.child(e.getKey());
            out.add(new DataSnapshot(child, e.getValue(), child));
        }
        return out;
    }

    // Nodes are String/Boolean/Long/Double leaves or maps of children; a map may carry ".priority", and a leaf
    // with a priority is kept as {".value": leaf, ".priority": p}.

    static boolean isContainer(Object node) {
        return node instanceof Map && !((Map<?, ?>) node).containsKey(".value");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> childrenOf(Object node) {
        if (!isContainer(node)) return Collections.emptyMap();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            if (!e.getKey().startsWith(".")) out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    static Object at(Object node, List<String> path) {
        for (String segment : path) {
            if (!isContainer(node)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    static Object priorityOf(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).get(".priority") : null;
    }

    static Object leafOf(Object node) {
        return node instanceof Map && ((Map<?, ?>) node).containsKey(".value") ? ((Map<?, ?>) node).get(".value") : node;
    }

    /** Copies a node out as plain Java values; maps whose keys are mostly 0..n become lists, as in Firebase. */
    static Object plain(Object node) {
        if (!isContainer(node)) return leafOf(node);
        Map<String, Object> children = childrenOf(node);
        int max = -1;
        for (String key : children.keySet()) {
            int index = -1;
            try {
                index = Integer.parseInt(key);
            } catch (NumberFormatException ignored) {
            }
            if (index < 0 || !String.valueOf(index).equals(key)) {
                max = -1;
                break;
            }
            max = Math.max(max, index);
        }
        if (max >= 0 && 2 * children.size() > max + 1) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : children.entrySet()) list.set(Integer.parseInt(e.getKey()), plain(e.getValue()));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) map.put(e.getKey(), plain(e.getValue()));
        return map;
    }
}
