/*
 * Backs a paged, searchable list of exercises filtered by a query string held by the adapter.
 * reloadExercises and search fetch page 1 synchronously from WorkoutQueries and reset paging.
 * loadPage fetches later pages on an AsyncTask and appends them. Each row has a popup menu, and
 * the chosen item becomes an ExerciseEvent posted on the default EventBus. loadTask holds the one
 * outstanding page request, and a reload, search or new page load cancels it first.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.dao.WorkoutQueries;
import com.valberen.dietplan.weight.model.Exercise;
import com.valberen.dietplan.weight.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ExerciseAdapter extends BaseListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Filter passed with every searchExercises call. setQuery changes it without refreshing, so
     * the change shows at the next reload, search or page load.
     */
    private String query;
    /**
     * Current search keyword, null after reloadExercises; page loads read it so that appended
     * pages match the same search.
     */
    private String keyword;

    private AsyncTask<Integer, Void, Pair<Boolean, List<Exercise>>> loadTask;

    @Override
    public Object getItem(int position){
        return getExercise(position);
    }

    private List<Exercise> exercises = new ArrayList<>();

    public ExerciseAdapter(Context context, String query) {
        this.context = context;
        this.query = query;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reloadExercises(){
        // Cancelling first stops a pending page from an earlier listing from being appended to the
        // fresh page 1 below.
        if(this.loadTask != null) {
            this.loadTask.cancel(false);
        }
        this.exercises.clear();
        this.keyword = null;
        resetPage();
        // The field is replaced by page 1's list, and later pages extend that list with addAll, so
        // it must accept additions.
        this.exercises = WorkoutQueries.searchExercises(1, null, this.query).second;
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    public void search(String keyword) {
        // A null, empty or whitespace-only keyword, such as "  ", falls back to the unfiltered
        // reload.
        if(keyword == null || keyword.trim().length() == 0) {
            reloadExercises();
            return;
        }

        if(this.loadTask != null) {
            this.loadTask.cancel(false);
        }
        this.exercises.clear();
        this.keyword = keyword;
        resetPage();
        // The untrimmed keyword is passed on, so leading or trailing spaces reach the query as
        // typed.
        this.exercises = WorkoutQueries.searchExercises(1, keyword, this.query).second;
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_exercise, parent, false);
        }

        TextView labelView = (TextView) convertView.findViewById(R.id.exercise_label);
        final Exercise exercise = exercises.get(position);
        labelView.setText(exercise.getName());

        Typeface typeface = AppUtils.getTypeface(context);
        labelView.setTypeface(typeface);


        TextView detailView = (TextView) convertView.findViewById(R.id.exercise_detail);
        // Detail and thumbnail are hidden on every bind so a reused row does not keep them. Only
        // rows whose field1 equals "wl_5m" show the thumbnail.
        detailView.setVisibility(View.GONE);

        ImageView imgView = (ImageView) convertView.findViewById(R.id.img_sn);
        imgView.setVisibility(View.GONE);

        if("wl_5m".equals(exercise.getField1())) {
            imgView.setVisibility(View.VISIBLE);
            String sn = exercise.getActivityNo();
            // The thumbnail URL is built from the activity number, and Picasso shows the
            // placeholder until it loads.
            String imgUrl = "https://img.youtube.com/vi/"+sn+"/default.jpg";
            Picasso.with(context).load(imgUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(imgView);
        }

        final View moreView = convertView.findViewById(R.id.img_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, moreView);
                // Menu ids 1, 2 and 3 map to event codes 10, 12 and 13 below; any id other than 1
                // or 2 falls through to 13.
                popupMenu.getMenu().add(0, 1, 1, context.getString(R.string.label_rename));
                popupMenu.getMenu().add(0, 2, 2, context.getString(R.string.label_delete));
                popupMenu.getMenu().add(0, 3, 3, context.getString(R.string.label_add_workout));

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        ExerciseEvent exerciseEvent;
                        if(item.getItemId() == 1){
                            exerciseEvent = new ExerciseEvent(10);
                        }else if(item.getItemId() == 2){
                            exerciseEvent = new ExerciseEvent(12);
                        }else{
                            exerciseEvent = new ExerciseEvent(13);
                        }
                        // The exercise captured at bind time is attached to the event, so
                        // subscribers know which row was chosen.
                        exerciseEvent.setExercise(exercise);
                        EventBus.getDefault().post(exerciseEvent);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    public Exercise getExercise(int position) {
        // Positions out of range give null rather than throwing.
        return this.exercises != null && this.exercises.size() > position ? this.exercises.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the exercise's own id, so an id stays tied to its exercise as pages are appended.
        return getExercise(position).getId();
    }

    @Override
    public void updatePinnedSection(View view, int position, int sectionPosition) {

    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {

    }

    @Override
    protected synchronized void loadPage(int page) {
        // cancel(false) lets a running query finish, but publishResult then drops its result.
        if(this.loadTask != null) {
            this.loadTask.cancel(false);
        }

        this.loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Exercise>>>() {

            @Override
            protected Pair<Boolean, List<Exercise>> doInBackground(Integer... params) {
                return queryPage(params);
            }

            protected Pair<Boolean, List<Exercise>> queryPage(Integer... params) {
                // Keyword and query are read from the adapter when the background step runs, not
                // when the page was requested.
                return WorkoutQueries.searchExercises(params[0], ExerciseAdapter.this.keyword, ExerciseAdapter.this.query);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Exercise>> result) {
                publishResult(result);
            }

            protected void publishResult(Pair<Boolean, List<Exercise>> result) {
                // A task cancelled by a later reload, search or page load returns here, so its
                // rows are never appended.
                if(isCancelled()) {
                    return;
                }

                exercises.addAll(result.second);
                // The page advances only after a result arrives, and result.first decides whether
                // more pages may follow.
                nextPage();
                notifyDataSetChanged();
                if(result.first) {
                    notifyMayHaveMorePages();
                }else {
                    notifyNoMorePages();
                }
            }
        }.execute(page);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public int getPositionForSection(int section) {
        // No sections are used: every position maps to section 0, and getSections returns null.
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
}
