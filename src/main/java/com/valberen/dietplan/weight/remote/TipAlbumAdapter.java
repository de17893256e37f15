package com.valberen.dietplan.weight.remote;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
    private final List<String> keys = new ArrayList<String>();
    private final List<ArticleItem> items = new ArrayList<ArticleItem>();

    public TipAlbumAdapter(DatabaseReference ref, Activity activity, int layout) {
        this.inflater = LayoutInflater.from(activity);
        this.layout = layout;
        ref.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                int index = previousChildName == null ? 0 : keys.indexOf(previousChildName) + 1;
                if (index <= 0 && previousChildName != null) {
                    index = keys.size();
                }
                keys.add(index, snapshot.getKey());
                items.add(index, ArticleItem.fromSnapshot(snapshot));
                notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(layout, parent, false);
        }
        ArticleItem item = items.get(position);
        TextView title = view.findViewById(R.id.title);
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
