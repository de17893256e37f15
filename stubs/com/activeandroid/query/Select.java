/* Stand-in for ActiveAndroid's Select (not served by any registry): starts a SELECT * query over a Model's
   table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, false);
    }
}
