/* Stand-in for Firebase Realtime Database's FirebaseDatabase (firebase-database is not served): one in-memory
   JSON tree per process, optionally seeded from the JSON file named by -Dfirebase.database.json. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Handler mainHandler;

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    // The tree is never changed in place: a write copies the maps along its path, so snapshots can share nodes.
    private Object root;
    private boolean persistenceEnabled;

    public static synchronized FirebaseDatabase getInstance() {
        // Unlike Firebase, no FirebaseApp has to be initialized first: the tree starts empty or is
        // read from the JSON file, and an unreadable file throws IllegalStateException.
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.json");
            if (file == null) file = System.getenv("FIREBASE_DATABASE_JSON");
            if (file != null && !file.isEmpty()) instance.root = DatabaseReference.toNode(load(file));
        }
        return instance;
    }

    private static Object load(String file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return fromJson(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read database JSON " + file, e);
        }
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) list.add(fromJson(item));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        BigDecimal number = p.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException notWhole) {
            return number.doubleValue();
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    /** Only the path part of the URL is used; every URL points into this one tree. */
    public DatabaseReference getReferenceFromUrl(String url) {
        // Unlike Firebase, which throws when the URL names a different database, the host here is
        // never checked.
        int scheme = url.indexOf("://");
        String rest = scheme >= 0 ? url.substring(scheme + 3) : url;
        int slash = rest.indexOf('/');
        String path = slash >= 0 ? rest.substring(slash) : "";
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        return getReference(path);
    }

    public synchronized void setPersistenceEnabled(boolean enabled) {
        // Only records the flag: unlike Firebase, nothing is kept on disk, and a call after the
        // database has been used does not throw.
        persistenceEnabled = enabled;
    }

    synchronized void write(List<String> path, Object node) {
        root = DatabaseReference.setAt(root, path, 0, node);
        for (Registration r : registrations) {
            if (related(r.query.path, path)) r.refresh(root);
        }
    }

    synchronized void register(Query query, Object listener) {
        Registration r = new Registration(query, listener);
        registrations.add(r);
        r.refresh(root);
    }

    synchronized void readOnce(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.ref(), query.view(root), query);
        // No path in this stub calls onCancelled; Firebase calls it when a read is denied or the
        // listener is cancelled by the server.
        post(() -> listener.onDataChange(snapshot));
    }

    synchronized void unregister(Object listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }

    /** One listener on one query; remembers what it last reported so a write only sends the differences. */
    private final class Registration {
        final Query query;
        final Object listener;
        final DatabaseReference ref;
        boolean started;
        Object lastView;
        Map<String, Object> lastChildren = new LinkedHashMap<>();

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
            this.ref = query.ref();
        }

        void refresh(Object root) {
            if (listener instanceof ValueEventListener) {
                Object view = query.view(root);
                if (started && Objects.equals(view, lastView)) return;
                started = true;
                lastView = view;
                DataSnapshot snapshot = new DataSnapshot(ref, view, query);
                deliver(() -> ((ValueEventListener) listener).onDataChange(snapshot));
                return;
            }
            ChildEventListener l = (ChildEventListener) listener;
            List<Map.Entry<String, Object>> now = query.children(root);
            Map<String, Object> next = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : now) next.put(e.getKey(), e.getValue());
            Map<String, String> oldPrevious = new LinkedHashMap<>();
            String before = null;
            for (String key : lastChildren.keySet()) {
                oldPrevious.put(key, before);
                before = key;
            }
            for (Map.Entry<String, Object> e : lastChildren.entrySet()) {
                if (next.containsKey(e.getKey())) continue;
                DataSnapshot snapshot = childSnapshot(e);
                deliver(() -> l.onChildRemoved(snapshot));
            }
            String previous = null;
            for (Map.Entry<String, Object> e : now) {
                String key = e.getKey();
                String p = previous;
                previous = key;
                if (!lastChildren.containsKey(key)) {
                    DataSnapshot snapshot = childSnapshot(e);
                    deliver(() -> l.onChildAdded(snapshot, p));
                } else if (!Objects.equals(lastChildren.get(key), e.getValue())) {
                    DataSnapshot snapshot = childSnapshot(e);
                    if (!Objects.equals(oldPrevious.get(key), p)) deliver(() -> l.onChildMoved(snapshot, p));
                    deliver(() -> l.onChildChanged(snapshot, p));
                }
            }
            lastChildren = next;
        }

        private DataSnapshot childSnapshot(Map.Entry<String, Object> e) {
            DatabaseReference child = ref.child(e.getKey());
            return new DataSnapshot(child, e.getValue(), child);
        }

        /** Callbacks go to the main looper, and are dropped if the listener was removed meanwhile. */
        private void deliver(Runnable callback) {
            post(() -> {
                if (registrations.contains(this)) callback.run();
            });
        }
    }
}
