/*
 * Fills a RecyclerView from a Firebase Realtime Database query. The constructor fixes the base
 * reference, and loadItems picks a table for the device language and listens for added children.
 * Each child becomes a map with "title" and "key", which bindChallengeViewHolder shows. The two
 * RecyclerView overrides delegate to the public create and bind helpers, and row clicks go to the
 * listener given to setOnItemClickListener.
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
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChallengeAdapter2 extends RecyclerView.Adapter {

    /**
     * Only loadItems adds to this list and nothing here removes entries, so each further loadItems
     * call appends more rows.
     */
    private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    private OnItemClickListener listener;
    /**
     * Combined in loadItems as rootKey/content_table, with "_" and a language code appended for
     * supported languages.
     */
    private final String rootKey = "B00HFVOL7A", tableKey = "content_table";
    private DatabaseReference reference;

    public ChallengeAdapter2() {
        reference = FirebaseUtil.prdRef("guide/challenges/collection");
    }

    public ChallengeViewHolder createChallengeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_challenge_detail_item, parent, false);
        return new ChallengeViewHolder(view);
    }

    /**
     * The title is trimmed before display. The detail text is set only when the map holds a
     * non-empty "detail", so otherwise a recycled holder keeps the detail text of the row it
     * showed before.
     */
    public void bindChallengeViewHolder(ChallengeViewHolder viewHolder, final int position) {
        Map<String, String> map = getItem(position);
        viewHolder.title.setText(map.get("title").trim());
        if (!TextUtils.isEmpty(map.get("detail"))) {
            viewHolder.detail.setText(map.get("detail"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Map<String, String> getItem(int position) {
        return items.get(position);
    }

    public void loadItems(final ProgressBar progressBar) {
        // Only the language part of the default locale is compared, so "pt_BR" and "pt_PT" both
        // give "pt". For example, "fr" selects rootKey/content_table_fr, while "en" or any
        // language not in the array stays on rootKey/content_table.
        String lang = Locale.getDefault().getLanguage();
        String[] availableLangs = {"de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh"};
        String contentTable = rootKey + "/" + tableKey;

        if (Arrays.asList(availableLangs).contains(lang)) {
            contentTable = rootKey + "/" + tableKey + "_" + lang;
        }

        // The query delivers at most the first 35 children ordered by key, and onChildAdded runs
        // once for each of them.
        reference.child(contentTable).limitToFirst(35).orderByKey().addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // The bar is hidden when the first child arrives, and a null bar is allowed.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (dataSnapshot != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("title", dataSnapshot.getValue().toString().trim());
                    map.put("key", dataSnapshot.getKey().trim());
                    items.add(map);
                }

                // The adapter is notified only once 30 or more entries are held. The first 29
                // children are collected without a redraw, and each child from the 30th on
                // triggers a full refresh.
                if (items.size() >= 30) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChallengeViewHolder((ChallengeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChallengeViewHolder(parent, viewType);
    }

    class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView title;
        TextView detail;

        public ChallengeViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            detail = (TextView) itemView.findViewById(R.id.detail);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener field is read at click time, so it must be set before the first click.
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
