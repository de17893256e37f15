/*
 * Lets a subclass implement only onChildAdded. Changes, removals, moves and cancellations are
 * dropped unless overridden, as TipAlbumAdapter does for changes and removals.
 */
package com.valberen.dietplan.weight.remote;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

/**
 * A ChildEventListener for callers that only need onChildAdded; the other callbacks do nothing
 * unless overridden.
 */
public abstract class ChildAddedListener implements ChildEventListener {

    @Override
    public abstract void onChildAdded(DataSnapshot snapshot, String previousChildName);

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
    }

    /**
     * Firebase sends no more events after a cancellation, so with this empty body the listener
     * just goes quiet and reports nothing.
     */
    @Override
    public void onCancelled(DatabaseError error) {
    }
}
