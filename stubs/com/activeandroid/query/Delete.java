/* Stand-in for ActiveAndroid's Delete (not served by any registry): starts a DELETE over a Model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, true);
    }
}
