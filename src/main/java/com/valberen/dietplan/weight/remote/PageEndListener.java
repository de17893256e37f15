package com.valberen.dietplan.weight.remote;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * A single value listener that runs its action once a page query has delivered all its children,
 * none included, or has been cancelled.
 */
public class PageEndListener implements ValueEventListener {

    private final Runnable action;

    public PageEndListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        action.run();
    }

    @Override
    public void onCancelled(DatabaseError error) {
        action.run();
    }
}
