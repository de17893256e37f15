/*
 * Loads exercises from the realtime database in pages of 25 ordered by name and stores each child
 * as a map under its snapshot key. Each row shows the name, a difficulty and muscle-group line,
 * and a video thumbnail. loadPage from the base list adapter calls loadExercises. lastName carries
 * the cursor between pages, and the loading flag keeps pages from overlapping. The items and keys
 * lists stay the same length and index-aligned, which getKey relies on for click handling.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.remote.ChildAddedListener;
import com.valberen.dietplan.weight.remote.PageEndListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.ActivityNameResolver;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExerciseVideoAdapter extends BaseListAdapter {
    private Context context;
    /**
     * Index-aligned with keys: index i of both lists describes the same row.
     */
    private List<Map> items = new ArrayList<>();
    private List<String> keys = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean loading = false;
    /**
     * Cursor for the next page. When null or empty, the query starts at the first name.
     */
    private String lastName;

    public ExerciseVideoAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The first row is added unconditionally. After that, a row whose key is already present is
     * dropped, and any other row is appended, because position is always one past the end. Each
     * addition notifies observers, so the fragment's observer hides its progress bar on the first
     * arrival.
     */
    public void addItem(Map item, String key) {
        if (items.size() == 0) {
            items.add(0, item);
            keys.add(0, key);
        } else {
            if (keys.contains(key)) return;
            int position = items.size() + 1;

            if (position >= items.size()) {
                items.add(item);
                keys.add(key);
            } else if (position <= 0) {
                items.add(0, item);
                keys.add(0, key);
            } else {
                if (keys.contains(key)) {
                    return;
                }

                items.add(position, item);
                keys.add(position, key);
            }
        }

        this.notifyDataSetChanged();
        this.notifyMayHaveMorePages();
    }

    public String getKey(int position) {
        return keys.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    public Map getItemData(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A view is inflated only when there is none to reuse, and every field
        // is set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discover_list_exercise_video_item, parent, false);
        }

        ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView detail = (TextView) convertView.findViewById(R.id.detail);

        Map item = getItemData(position);

        title.setText(item.get("name").toString());
        // The difficulty id is parsed through Double, so stored values such as "2" or "2.0" both
        // give 2 before the label lookup.
        String difficulty = ActivityNameResolver.getDifficultyLabel(context, Double.valueOf(item.get("difficulty_level_id").toString()).intValue());
        String muscleGroup = "";

        // The muscle-group label is looked up only when the id is all digits, such as "3". A value
        // like "3.0" fails the check and leaves muscleGroup empty, so the detail line shows the
        // difficulty alone.
        if (TextUtils.isDigitsOnly(item.get("primary_muscle_group_id").toString())) {
            muscleGroup = ActivityNameResolver.getMuscleGroupLabel(context, Double.valueOf(item.get("primary_muscle_group_id").toString()).intValue());
        }

        // With a difficulty label D and a muscle label M, the detail reads "D / M". Without a
        // muscle label it reads just "D".
        detail.setText(!TextUtils.isEmpty(muscleGroup) ? difficulty + " / " + muscleGroup : difficulty);

        // video_url is used as a YouTube video id (trimmed in parseExercise), and the URL loads
        // that video's default thumbnail.
        Picasso.with(context).load("https://img.youtube.com/vi/" + item.get("video_url") + "/default.jpg")
                .placeholder(R.drawable.placeholder)
                .into(cover);

        ViewUtils.styleText(title);

        return convertView;
    }

    /**
     * Does nothing while a page is in flight. Otherwise it empties both lists, notifies so the
     * list shows empty, and requests a page.
     */
    public void reload() {
        if (this.loading) {
            return;
        }

        items.clear();
        keys.clear();
        this.notifyDataSetChanged();
        this.notifyMayHaveMorePages();
        loadExercises();
    }

    /**
     * Requests one page of 25 children ordered by name, starting at lastName when it is set. The
     * loading flag keeps a second request from starting until a child of this one arrives or the
     * page ends.
     */
    private void loadExercises() {
        if (this.loading) {
            return;
        }

        this.loading = true;

        // Chooses the localized list. A device language in the supported set adds a suffix, so
        // "de" reads ".../list_de", while "en" or any other language reads the plain list.
        String language = Locale.getDefault().getLanguage();
        List<String> supportedLanguages = Arrays.asList("ar", "de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh");
        String languagePostfix = "";

        if (supportedLanguages.contains(language)) {
            languagePostfix = "_" + language.toLowerCase();
        }

        DatabaseReference ref = FirebaseUtil.prdRef("guide/fitness/exercise_com/exercises/list" + languagePostfix);
        // Children are sorted by their name value, and at most the first 25 from the start point
        // are returned.
        Query query = ref.orderByChild("name").limitToFirst(25);

        // Example: with lastName "Squat0", the page begins at the first name sorting at or after
        // "Squat0".
        if (!TextUtils.isEmpty(this.lastName)) {
            query = query.startAt(this.lastName);
        }

        // This listener is not removed anywhere in this class, so it keeps adding children of its
        // page as they arrive. addItem ignores keys it already holds.
        query.addChildEventListener(new ChildAddedListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                try {
                    // The flag is cleared on the first child. A page that delivers no children
                    // clears it when the page's value event completes.
                    loading = false;

                    Map item = parseExercise(dataSnapshot);

                    // The next page starts just after the last loaded name
                    lastName = item.get("name").toString() + '0';

                    addItem(item, dataSnapshot.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        query.addListenerForSingleValueEvent(new PageEndListener(() -> loading = false));
    }

    /**
     * Copies the five fields the row view reads into a plain map, with the snapshot key stored
     * under "id".
     */
    public static Map parseExercise(DataSnapshot data) {
        Map exercise = new HashMap();

        exercise.put("id", data.getKey());
        exercise.put("name", FirebaseUtil.childValue(data, "name"));
        exercise.put("video_url", FirebaseUtil.childValue(data, "video_url").trim());
        exercise.put("difficulty_level_id", FirebaseUtil.childValue(data, "difficulty_level_id"));
        exercise.put("primary_muscle_group_id", FirebaseUtil.childValue(data, "primary_muscle_group_id"));

        return exercise;
    }

    /**
     * The list has no sections. The section callbacks return fixed values and the header hooks do
     * nothing.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The page number is unused, because the next page is located by lastName alone.
     */
    @Override
    protected void loadPage(int page) {
        loadExercises();
    }

    @Override
    public void updatePinnedSection(View header, int position, int sectionPosition) {

    }

    @Override
    protected void bindSectionHeader(View header, int position, boolean displaySectionHeader) {

    }
}
