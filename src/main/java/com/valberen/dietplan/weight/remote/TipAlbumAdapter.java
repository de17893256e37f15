/*
 * Mirrors a Firebase node's children into two parallel lists, keys and items, which the child
 * callbacks edit and getView reads by position. Each edit calls notifyDataSetChanged so the list
 * redraws. The listener attached in the constructor stays active until the given activity is
 * destroyed. At that point an application-wide lifecycle callback removes the listener and
 * unregisters itself. Moves are not followed: onChildMoved keeps ChildAddedListener's empty body,
 * so rows stay in their arrival order.
 */
package com.valberen.dietplan.weight.remote;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the children of a Firebase node, each shown as an ArticleItem (title and
 * description) in the given row layout. It follows additions, changes and removals of children.
 */
public class TipAlbumAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layout;
    /**
     * Node keys in display order. Index i always matches items[i], so every add and remove touches
     * both lists at the same index.
     */
    private final List<String> keys = new ArrayList<String>();
    private final List<ArticleItem> items = new ArrayList<ArticleItem>();

    public TipAlbumAdapter(final DatabaseReference ref, final Activity activity, int layout) {
        this.inflater = LayoutInflater.from(activity);
        this.layout = layout;
        final ChildEventListener listener = ref.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // Firebase names the child this one follows. Null means it comes first, so index
                // 0; otherwise it goes in the slot right after that child. For example, keys [a,
                // b] with previous "a" gives index 1.
                int index = previousChildName == null ? 0 : keys.indexOf(previousChildName) + 1;
                // An unknown previous key makes indexOf return -1, so index becomes 0. This check
                // appends the child at the end instead of putting it at the front.
                if (index <= 0 && previousChildName != null) {
                    index = keys.size();
                }
                keys.add(index, snapshot.getKey());
                items.add(index, ArticleItem.fromSnapshot(snapshot));
                notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                // A change to a key that was never added finds index -1 and is ignored.
                int index = keys.indexOf(snapshot.getKey());
                if (index >= 0) {
                    items.set(index, ArticleItem.fromSnapshot(snapshot));
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                int index = keys.indexOf(snapshot.getKey());
                if (index >= 0) {
                    keys.remove(index);
                    items.remove(index);
                    notifyDataSetChanged();
                }
            }
        });
        // Registered on the Application, so it hears about every activity. Only the adapter's own
        // activity triggers cleanup.
        activity.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    // Without this, the node would keep calling into an adapter whose screen is
                    // gone.
                    ref.removeEventListener(listener);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts after an insert or removal above it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row and inflates a new one only when none is given.
        if (view == null) {
            view = inflater.inflate(layout, parent, false);
        }
        ArticleItem item = items.get(position);
        TextView title = view.findViewById(R.id.title);
        // The null checks let row layouts that lack a title or desc view still work.
        if (title != null) {
            title.setText(item.getTitle());
        }
        TextView desc = view.findViewById(R.id.desc);
        if (desc != null) {
            desc.setText(item.getDesc());
        }
        return view;
    }
}
