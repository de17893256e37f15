/*
 * Feeds a paged list of workout videos from the Firebase database into a list view, ordered by
 * title in pages of 25, with a YouTube thumbnail and a title on each row. reload clears both lists
 * and starts the first page. The base adapter later calls loadPage for further pages, which runs
 * the same query starting from the title after the last one received. Each child that arrives is
 * parsed and passed to addVideo, which skips ids it already holds, and the loading flag keeps one
 * query in flight at a time.
 */
package com.valberen.dietplan.weight.discover.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.model.Workout;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.PageEndListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DarebeeVideoAdapter extends BaseListAdapter {
    /**
     * videos and videoIds are parallel lists: the entry at an index in one belongs with the same
     * index in the other, so they are always added to and cleared together.
     */
    private List<Workout> videos = new ArrayList<>();
    private List<String> videoIds = new ArrayList<>();

    private boolean loading = false;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Start key for the next page query; when it is null or empty the query starts at the first
     * title.
     */
    private String lastTitle;

    public DarebeeVideoAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addVideo(Workout video, String videoId) {
        // An empty list takes the first pair directly, with no duplicate check.
        if (videos.size() == 0) {
            videos.add(0, video);
            videoIds.add(0, videoId);
        } else {
            if (videoIds.contains(videoId)) return;
            // cpos is one past the current size, so with 3 videos it is 4, the first branch is
            // taken and the pair is appended to the end of both lists.
            int cpos = videos.size() + 1;
            if (cpos >= videos.size()) {
                videos.add(video);
                videoIds.add(videoId);
            } else if (cpos <= 0) {
                videos.add(0, video);
                videoIds.add(0, videoId);
            } else {
                if (videoIds.contains(videoId)) return;

                videos.add(cpos, video);
                videoIds.add(cpos, videoId);
            }
        }

        // Both notifications follow each accepted insert, so the view refreshes and the base
        // adapter learns another page may follow; a skipped duplicate sends neither.
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    public String getVideoId(int which) {
        return videoIds.get(which);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    public Workout getVideo(int position) {
        return videos.get(position);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discover_list_darebee_video_item, parent, false);
        }

        ImageView cover = convertView.findViewById(R.id.cover);
        TextView title = convertView.findViewById(R.id.title);

        Workout video = getVideo(position);

        title.setText(video.getTitle());

        // The thumbnail URL is built from the video's key, and the placeholder shows until the
        // image has loaded.
        Picasso.with(context).load("https://img.youtube.com/vi/" + video.getKey() + "/default.jpg")
                .placeholder(R.drawable.placeholder)
                .into(cover);

        ViewUtils.applyLabelStyle(title);

        return convertView;
    }


    public void reload() {
        // A reload requested while a page is loading is ignored, not queued.
        if (loading) return;

        videos.clear();
        videoIds.clear();
        notifyDataSetChanged();
        notifyMayHaveMorePages();

        loadVideos();
    }

    private void loadVideos() {
        // This guard prevents overlapping queries. The first child of a page, or the end of the page, clears it.
        if (loading) return;

        loading = true;

        // Languages in this list read a localized node named with the language suffix, so "de"
        // reads video_de; any other language, such as "en", reads the plain video node.
        String locale = Locale.getDefault().getLanguage();
        List<String> locales = Arrays.asList("de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh");

        Query query = FirebaseUtil.prdRef(locales.contains(locale) ? "guide/fitness/darebee/exercise/video_" + locale.toLowerCase() : "guide/fitness/darebee/exercise/video")
                .orderByChild("title").limitToFirst(25);

        // Without a saved title the query starts at the first title in order.
        if (!TextUtils.isEmpty(lastTitle)) {
            query = query.startAt(lastTitle);
        }

        query.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                try {
                    loading = false;

                    Workout video = Workout.fromSnapshot(snapshot);

                    // The next page starts after the last loaded title
                    lastTitle = video.getTitle() + "0";

                    // Appending "0" to a title such as "Abs" gives a start key of "Abs0", which
                    // sorts after "Abs", so the next page does not fetch that last row again;
                    // addVideo also drops any id it already holds.
                    addVideo(video, snapshot.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This single-value read completes after the page has been delivered, so the flag is
        // cleared even when the page is empty and no child arrives.
        query.addListenerForSingleValueEvent(new PageEndListener(() -> loading = false));
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

    }

    @Override
    protected void loadPage(int page) {
        loadVideos();
    }

    @Override
    public int getSectionForPosition(int position) {
        // The list has one section and no headers, so section lookups return 0 and the header
        // hooks do nothing.
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public void updatePinnedSection(View header, int position, int sectionPosition) {

    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
