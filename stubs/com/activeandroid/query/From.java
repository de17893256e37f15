/* Stand-in for ActiveAndroid's From (not served by any registry): collects WHERE (with ? arguments), ORDER BY
   and LIMIT, then runs the SELECT or DELETE in SQLite and maps selected rows to model objects. */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> type;
    private final boolean delete;
    private String where;
    private Object[] args = new Object[0];
    private String orderBy;
    private String limit;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        this.where = clause;
        this.args = args != null ? args : new Object[0];
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From<T> limit(String limit) {
        this.limit = limit;
        return this;
    }

    /** Runs the query: a Select returns the matching rows, a Delete removes them and returns an empty list. */
    public List<T> execute() {
        TableInfo info = TableInfo.of(type);
        String table = "\"" + info.getTableName() + "\"";
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, where == null ? null : arguments());
            return new ArrayList<>();
        }
        return info.query(selectSql(table, limit), arguments());
    }

    /** Runs the Select and returns its first row, or null when nothing matches. */
    public T executeSingle() {
        TableInfo info = TableInfo.of(type);
        List<T> rows = info.query(selectSql("\"" + info.getTableName() + "\"", limit != null ? limit : "1"),
                arguments());
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String selectSql(String table, String limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (where != null && !where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && !orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null && !limit.isEmpty()) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private String[] arguments() {
        String[] out = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a instanceof Model) {
                out[i] = String.valueOf(((Model) a).getId());
            } else if (a instanceof Boolean) {
                out[i] = (Boolean) a ? "1" : "0";
            } else if (a instanceof Date) {
                out[i] = String.valueOf(((Date) a).getTime());
            } else {
                out[i] = String.valueOf(a);
            }
        }
        return out;
    }
}
