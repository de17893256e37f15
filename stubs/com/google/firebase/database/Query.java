/* Stand-in for Firebase Realtime Database's Query (firebase-database is not served): ordering, range and limit
   over the in-memory tree, with listeners that fire on the main looper. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    private static final int BY_PRIORITY = 0;
    private static final int BY_KEY = 1;
    private static final int BY_CHILD = 2;

    final FirebaseDatabase db;
    final List<String> path;
    private int orderBy = BY_PRIORITY;
    private List<String> orderChild;
    private boolean hasStart;
    private boolean hasEnd;
    private Object start;
    private Object end;
    private int limitFirst;
    private int limitLast;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.orderChild = orderChild;
        q.hasStart = hasStart;
        q.hasEnd = hasEnd;
        q.start = start;
        q.end = end;
        q.limitFirst = limitFirst;
        q.limitLast = limitLast;
        return q;
    }

    /**
     * Each orderBy call here replaces the earlier ordering, where Firebase throws on a second
     * orderBy call on the same query.
     */
    public Query orderByKey() {
        Query q = copy();
        q.orderBy = BY_KEY;
        return q;
    }

    public Query orderByChild(String childPath) {
        Query q = copy();
        q.orderBy = BY_CHILD;
        q.orderChild = DatabaseReference.split(childPath);
        return q;
    }

    public Query orderByPriority() {
        Query q = copy();
        q.orderBy = BY_PRIORITY;
        return q;
    }

    public Query startAt(String value) {
        return bound(value, true, false);
    }

    public Query startAt(double value) {
        return bound(value, true, false);
    }

    public Query endAt(String value) {
        return bound(value, false, true);
    }

    public Query endAt(double value) {
        return bound(value, false, true);
    }

    public Query equalTo(String value) {
        return bound(value, true, true);
    }

    public Query equalTo(double value) {
        return bound(value, true, true);
    }

    public Query equalTo(boolean value) {
        return bound(value, true, true);
    }

    /**
     * A later bound simply overwrites an earlier one, so startAt followed by equalTo ends up as
     * equalTo alone; Firebase throws when a start or end is set twice or equalTo is combined with
     * startAt or endAt.
     */
    private Query bound(Object value, boolean asStart, boolean asEnd) {
        Query q = copy();
        if (asStart) {
            q.hasStart = true;
            q.start = value;
        }
        if (asEnd) {
            q.hasEnd = true;
            q.end = value;
        }
        return q;
    }

    /**
     * A zero or negative limit means no limit here, and limitToFirst and limitToLast can both be
     * set and both apply; Firebase throws on a limit that is not positive or on a second limit.
     */
    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limitFirst = limit;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.register(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.readOnce(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // Removes the listener from every query it was added to on this database, not only from
        // this query as Firebase does.
        db.unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unregister(listener);
    }

    DatabaseReference ref() {
        return this instanceof DatabaseReference ? (DatabaseReference) this : new DatabaseReference(db, path);
    }

    /** The matching children of this location in query order, after the range and limits. */
    List<Map.Entry<String, Object>> children(Object root) {
        List<Map.Entry<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : sorted(DataSnapshot.childrenOf(DataSnapshot.at(root, path)))) {
            if (hasStart && compareToBound(e, start) < 0) continue;
            if (hasEnd && compareToBound(e, end) > 0) continue;
            out.add(e);
        }
        if (limitFirst > 0 && out.size() > limitFirst) out = out.subList(0, limitFirst);
        if (limitLast > 0 && out.size() > limitLast) out = out.subList(out.size() - limitLast, out.size());
        return out;
    }

    /** What a value listener on this query sees: the node itself, or only the matching children. */
    Object view(Object root) {
        if (orderBy == BY_PRIORITY && !hasStart && !hasEnd && limitFirst == 0 && limitLast == 0) {
            return DataSnapshot.at(root, path);
        }
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children(root)) map.put(e.getKey(), e.getValue());
        return map.isEmpty() ? null : map;
    }

    List<Map.Entry<String, Object>> sorted(Map<String, Object> children) {
        List<Map.Entry<String, Object>> list = new ArrayList<>(children.entrySet());
        list.sort((a, b) -> {
            int c = orderBy == BY_KEY ? 0 : compareValues(sortValue(a.getValue()), sortValue(b.getValue()));
            return c != 0 ? c : compareKeys(a.getKey(), b.getKey());
        });
        return list;
    }

    private Object sortValue(Object node) {
        if (orderBy == BY_PRIORITY) return DataSnapshot.priorityOf(node);
        return DataSnapshot.leafOf(DataSnapshot.at(node, orderChild));
    }

    private int compareToBound(Map.Entry<String, Object> e, Object bound) {
        // A numeric bound under key ordering is compared as text: String.valueOf(5.0) gives "5.0",
        // which asInt rejects, so it sorts among string keys; Firebase rejects a non-string bound
        // when ordering by key.
        if (orderBy == BY_KEY) return compareKeys(e.getKey(), String.valueOf(bound));
        return compareValues(sortValue(e.getValue()), bound);
    }

    /** Firebase order: missing, false, true, numbers, strings, then objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    /** Keys that are 32-bit integers sort first, numerically; the rest follow as strings. */
    private static int compareKeys(String a, String b) {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
