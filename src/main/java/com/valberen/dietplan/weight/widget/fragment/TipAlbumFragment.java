/*
 * Lists tip articles from the tips/album location reached through FirebaseUtil, in a ListView
 * backed by a TipAlbumAdapter. A progress bar shows until the adapter has items. Tapping an item
 * opens WebActivity on an article page built from that item's slug. While started, the fragment
 * also answers a LevelEvent of 40 by posting a LevelEvent of 100 over EventBus.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WebActivity;
import com.valberen.dietplan.weight.activity.event.LevelEvent;
import com.valberen.dietplan.weight.remote.ArticleItem;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.remote.TipAlbumAdapter;

import de.greenrobot.event.EventBus;

public class TipAlbumFragment extends Fragment {
    private DatabaseReference tipsRef;
    private TipAlbumAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_tip_album, container, false);

        // Created each time the view is built and handed to the adapter in setupViews, so it must
        // be set before that call.
        tipsRef = FirebaseUtil.prdRef("tips/album");

        setupViews(view);

        return view;
    }

    private void setupViews(View view) {
        adapter = new TipAlbumAdapter(tipsRef, getActivity(), R.layout.list_tip_album_item);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The clicked row's item must be an ArticleItem; its slug becomes the file name of
                // the page URL passed to WebActivity under the url extra.
                String slug = ((ArticleItem)adapter.getItem(position)).getSlug();
                String link = "https://app.example/articles/"+ slug +".html";
                intent.putExtra("url", link);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // If items are already loaded, the list shows at once. Otherwise the observer below swaps
        // the progress bar for the list on the first data change, and again on any later one.
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // show the list once the adapter receives its data
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread while registered between onStart and onStop; any other level is
     * ignored.
     */
    public void onEventMainThread(LevelEvent event) {
        if (event.getLevel() == 40) {
            EventBus.getDefault().post(new LevelEvent(100));
        }
    }
}
