/*
 * Shows the entries of a remote challenge list in a RecyclerView. loadItems queries a fixed
 * challenge path under the collection reference set in the constructor and turns each arriving
 * child into a map with "title" and "key". bindHolder reads those maps back into ChallengeHolder
 * rows. A click on a row is passed, with its adapter position, to the listener given through
 * setOnItemClickListener.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeAdapter extends RecyclerView.Adapter {

    private List<Map<String, String>> items = new ArrayList<>();
    private final String challengeId = "B01107Z9GG";
    private final String contentTable = "content_table";
    private OnItemClickListener listener;
    private DatabaseReference reference;


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ChallengeAdapter() {
        reference = FirebaseUtil.prdRef("guide/challenges/collection");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders and it returns a
        // ChallengeHolder.
        bindHolder((ChallengeHolder)holder, position);
    }

    public ChallengeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_challenge_detail_item, parent, false);
        return new ChallengeHolder(view);
    }

    public void bindHolder(ChallengeHolder holder, int position) {
        Map<String, String> titleMap = getItemMap(position);
        // The title is trimmed again here. The maps come from loadItems, which stores only "title"
        // and "key".
        holder.title.setText(titleMap.get("title").trim());

        // The detail text is set only when the map has a non-empty "detail" entry; otherwise the
        // view keeps whatever text it already had.
        if (!TextUtils.isEmpty(titleMap.get("detail"))) {
            holder.detail.setText(titleMap.get("detail"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Map<String, String> getItemMap(int position) {
        return items.get(position);
    }

    public void loadItems(final ProgressBar progressBar) {
        // The query reads the content_table child of the challenge id, caps the result at 25
        // children with limitToFirst(25), and orders them by key.
        Query query = reference.child(challengeId + "/" + contentTable).limitToFirst(25).orderByKey();
        query.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // The progress bar is hidden as soon as the first child arrives, and a null bar is
                // allowed.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (dataSnapshot != null) {
                    Map<String, String> map = new HashMap<>();
                    // The child's value is stored in its string form, trimmed.
                    map.put("title", dataSnapshot.getValue().toString().trim());
                    map.put("key", dataSnapshot.getKey().trim());
                    items.add(map);
                }

                // Rows appear only once at least 22 children have arrived, and each later child
                // triggers another refresh. With fewer than 22 children the list is never
                // notified.
                if (items.size() >= 22) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnItemClickListener(ChallengeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class ChallengeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, detail;
        ImageView icon;

        public ChallengeHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            detail = (TextView) view.findViewById(R.id.detail);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position, so the index matches the items list at
            // the time of the click.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
