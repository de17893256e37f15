/*
 * Shows one body measurement, a column of the Weight records, either as a dated timeline in
 * listView or grouped by week or month in monthYearList. Two fields drive the views: column says
 * which measurement, and viewMode says which grouping, with 5 for dates, 2 for weeks and 1 for
 * months. Tabs, the footer's popup menu, onClick and TextIndexEvents from the EventBus update
 * these fields and reload the matching adapter. Each onResume runs LoadTimelineTask, whose result
 * step on the main thread reloads the timeline for the current column. Tapping a row edits its
 * diary text in a dialog or opens WeightInputActivity for that record.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.activity.event.TextIndexEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.adapter.TimelineAdapter;
import com.valberen.dietplan.weight.widget.adapter.MonthYearAdapter;

import de.greenrobot.event.EventBus;

public class WeightTimelineFragment extends Fragment implements View.OnClickListener {
    private AmazingListView listView;
    private TimelineAdapter weightAdapter;
    private ListView monthYearList;
    private MonthYearAdapter monthYearAdapter;
    /**
     * Shown until the first LoadTimelineTask result hides it.
     */
    private View placeHolder;
    /**
     * Set by the first TextIndexEvent with index 101. Later 101 events fall through to the
     * index-100 check and do nothing.
     */
    private boolean loaded;
    private TextView categoryText;
    private TabLayout tabLayout;
    private View footer;
    /**
     * Measurement shown by both adapters. It starts as COL_WEIGHT, the column the TimelineAdapter
     * is created with.
     */
    private String column = Weight.COL_WEIGHT;
    /**
     * 5 = date timeline, 2 = by week, 1 = by month. These are the same values that TextIndexEvent
     * indexes use.
     */
    private int viewMode = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline, container, false);

        placeHolder = view.findViewById(R.id.placeHolder);

        listView = (AmazingListView) view.findViewById(R.id.timeline_list);
        listView.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the diary column, a tap edits that row's diary in place. For every other
                // column, it opens the record in WeightInputActivity by id. CLEAR_TOP brings
                // forward an instance already in the task instead of stacking a new one above it.
                if (Weight.COL_DIARY.equals(column)) {
                    editDiary(weightAdapter.getWeightAt(position));
                } else {
                    Intent intent = new Intent(getActivity(), WeightInputActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("PARAM_ID", weightAdapter.getWeightAt(position).getId());
                    intent.putExtra("PARAM_REQUEST", 7);
                    getActivity().startActivity(intent);
                }
            }
        });

        weightAdapter = new TimelineAdapter(getActivity(), Weight.COL_WEIGHT);
        listView.setAdapter(weightAdapter);

        // The week and month views share this one adapter and list. loadByWeek or loadByMonth
        // refills it.
        monthYearAdapter = new MonthYearAdapter(getActivity());

        monthYearList = (ListView) view.findViewById(R.id.month_year_list);
        monthYearList.setDivider(null);
        monthYearList.setAdapter(monthYearAdapter);

        categoryText = (TextView) view.findViewById(R.id.cate);
        // The footer opens the measurement menu anchored to itself. The lookup below returns the
        // same view, which then gets the theme's primary color.
        view.findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryMenu(v);
            }
        });

        footer = view.findViewById(R.id.footer);
        // PARAM_THEME, default 0, picks the theme index that colors the footer, the tab
        // background, the tab text and the tab indicator.
        int themeId = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        int accentColor = ThemeUtils.getPrimaryColor(themeId);
        footer.setBackgroundColor(accentColor);

        //setup tab layout
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));
        // The tab order is date, week, month. The listener below matches tabs by their text, not
        // by their position.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_date));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_week));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_month));
        // Unselected tab text uses the theme's light accent color, and the selected tab uses
        // white.
        tabLayout.setTabTextColors(ThemeUtils.getLightAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(ThemeUtils.getStatusBarColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));

        // TabLayout selects the first tab as it is added, before this listener exists, so the
        // starting date mode comes from viewMode's initial 5 rather than from a callback.
        // Reselecting the current tab does nothing, so it does not reload.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals(getString(R.string.label_by_date))) {
                    viewMode = 5;
                    showDateView();
                } else if (tab.getText().equals(getString(R.string.label_by_week))) {
                    viewMode = 2;
                    showWeekView();
                } else if (tab.getText().equals(getString(R.string.label_by_month))) {
                    viewMode = 1;
                    showMonthView();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    public void reloadData() {
        // The column is loaded and the list is refreshed in onPostExecute on the main thread, where
        // the list reads the adapter.
        new LoadTimelineTask().execute(new String[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the timeline is refreshed each time the fragment comes back
        // into view.
        reloadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop. Because the handler is named
        // onEventMainThread, EventBus runs it on the main thread, so views are changed directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(TextIndexEvent event) {
        // Indexes 5, 2 and 1 switch the grouping as the tabs do, but the selected tab itself is
        // not changed. 101 only marks loaded, once. 100 carries a new column name in the event
        // text.
        if (event.getIndex() == 5) {
            viewMode = event.getIndex();
            showDateView();
        } else if (event.getIndex() == 2) {
            viewMode = event.getIndex();
            showWeekView();
        } else if (event.getIndex() == 1) {
            viewMode = event.getIndex();
            showMonthView();
        } else if (event.getIndex() == 101 && !loaded) {
            loaded = true;
        } else if (event.getIndex() == 100) {
            // categoryText keeps its old label here, unlike after a menu choice.
            column = event.getText();
            // Only the adapter behind the current mode is reloaded. The other views reload from
            // column whenever they are shown again.
            if (viewMode == 5) {
                weightAdapter.setColumn(column);
            } else if (viewMode == 2) {
                monthYearAdapter.loadByWeek(column);
                monthYearAdapter.notifyDataSetChanged();
            } else if (viewMode == 1) {
                monthYearAdapter.loadByMonth(column);
                monthYearAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reloads the column, which a menu choice made in the week or month view has changed.
     */
    private void showDateView() {
        // Passes column to the timeline adapter. The week/month list is hidden rather than
        // cleared, so it keeps its last data.
        weightAdapter.setColumn(column);
        monthYearList.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showWeekView() {
        // Refills the shared adapter for the current column before its list is shown.
        // notifyDataSetChanged makes the list redraw the new rows.
        monthYearAdapter.loadByWeek(column);
        monthYearAdapter.notifyDataSetChanged();
        monthYearList.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showMonthView() {
        // Uses the same shared list as the week view, refilled with monthly groups.
        monthYearAdapter.loadByMonth(column);
        monthYearAdapter.notifyDataSetChanged();
        monthYearList.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // R.id.month selects the week grouping and R.id.year the month grouping, as the viewMode
        // values show.
        if (view.getId() == R.id.date) {
            viewMode = 5;
            showDateView();
        } else if (view.getId() == R.id.month) {
            viewMode = 2;
            showWeekView();
        } else if (view.getId() == R.id.year) {
            viewMode = 1;
            showMonthView();
        }
    }

    public void showCategoryMenu(View view) {
        // The tabs are made visible each time the menu opens. The diary, BMI, fat, visceral fat
        // and bones choices hide them again with INVISIBLE, which keeps their layout space. Hiding
        // them leaves viewMode unchanged, so the reload below still follows the current grouping.
        tabLayout.setVisibility(View.VISIBLE);
        PopupMenu menu = new PopupMenu(getActivity(), view);
        menu.getMenuInflater().inflate(R.menu.time_line_cate_popup_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.weight_avg) {
                    column = Weight.COL_WEIGHT;
                    categoryText.setText(getString(R.string.label_weight));
                } else if (item.getItemId() == R.id.weight_morning) {
                    column = Weight.COL_WEIGHT_MORNING;
                    categoryText.setText(getString(R.string.label_weight_morning));
                } else if (item.getItemId() == R.id.weight_noon) {
                    column = Weight.COL_WEIGHT_NOON;
                    categoryText.setText(getString(R.string.label_weight_noon));
                } else if (item.getItemId() == R.id.weight_night) {
                    column = Weight.COL_WEIGHT_NIGHT;
                    categoryText.setText(getString(R.string.label_weight_night));
                } else if (item.getItemId() == R.id.waist) {
                    column = Weight.COL_WAIST;
                    categoryText.setText(getString(R.string.label_waist));
                } else if (item.getItemId() == R.id.neck) {
                    column = Weight.COL_NECK;
                    categoryText.setText(getString(R.string.label_neck));
                } else if (item.getItemId() == R.id.wrist) {
                    column = Weight.COL_WRIST;
                    categoryText.setText(getString(R.string.label_wrist));
                } else if (item.getItemId() == R.id.hip) {
                    column = Weight.COL_HIP;
                    categoryText.setText(getString(R.string.label_hips));
                } else if (item.getItemId() == R.id.forearm) {
                    column = Weight.COL_FOREAM;
                    categoryText.setText(getString(R.string.label_forearm));
                } else if (item.getItemId() == R.id.bust) {
                    column = Weight.COL_BUST;
                    categoryText.setText(getString(R.string.label_bust));
                } else if (item.getItemId() == R.id.chest) {
                    column = Weight.COL_CHEST;
                    categoryText.setText(getString(R.string.label_chest));
                } else if (item.getItemId() == R.id.belly) {
                    column = Weight.COL_BELLY;
                    categoryText.setText(getString(R.string.label_belly));
                } else if (item.getItemId() == R.id.thighs) {
                    column = Weight.COL_THIGHS;
                    categoryText.setText(getString(R.string.label_thighs));
                } else if (item.getItemId() == R.id.muscle) {
                    column = Weight.COL_MUSCLE;
                    categoryText.setText(getString(R.string.label_muscle));
                } else if (item.getItemId() == R.id.water) {
                    column = Weight.COL_WATER;
                    categoryText.setText(getString(R.string.label_body_water));
                } else if (item.getItemId() == R.id.heart) {
                    column = Weight.COL_HEART_RATE;
                    categoryText.setText(getString(R.string.label_heart_rate));
                } else if (item.getItemId() == R.id.bicep) {
                    column = Weight.COL_BICEP;
                    categoryText.setText(getString(R.string.label_bicep));
                } else if (item.getItemId() == R.id.diary) {
                    column = Weight.COL_DIARY;
                    categoryText.setText(getString(R.string.title_card_diary));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.bmi) {
                    column = Weight.COL_BMI;
                    categoryText.setText(getString(R.string.label_bmi));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.fat) {
                    column = Weight.COL_FAT;
                    categoryText.setText(getString(R.string.label_fat));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.visceral_fat) {
                    column = Weight.COL_VISCERAL_FAT;
                    categoryText.setText(getString(R.string.label_visceral_fat));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.bones) {
                    column = Weight.COL_BONES;
                    categoryText.setText(getString(R.string.label_bones));
                    tabLayout.setVisibility(View.INVISIBLE);
                }

                // Every choice, even an item no branch matches, posts an ItemEvent with id 11
                // carrying the label text, then reloads the current mode. An unmatched item keeps
                // the old column and label.
                ItemEvent event = new ItemEvent(11L);
                event.setPayload(categoryText.getText());
                EventBus.getDefault().post(event);

                if (viewMode == 5) {
                    weightAdapter.setColumn(column);
                } else if (viewMode == 2) {
                    monthYearAdapter.loadByWeek(column);
                    monthYearAdapter.notifyDataSetChanged();
                } else if (viewMode == 1) {
                    monthYearAdapter.loadByMonth(column);
                    monthYearAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Raw AsyncTask: execute(new String[0]) reaches doInBackground as that String[] array, so the
     * cast succeeds. loadWeights does no work and returns true, and showResult does not read the
     * status.
     */
    private class LoadTimelineTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadWeights((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Boolean) result);
        }

        protected Boolean loadWeights(String... params) {
            return true;
        }

        /**
         * Runs on the main thread from onPostExecute. The placeholder is hidden from then on.
         * listView is shown only in date mode, so a week or month list stays in front.
         * notifyNoMorePages marks the timeline as having no further pages.
         */
        protected void showResult(Boolean status) {
            placeHolder.setVisibility(View.GONE);
            if (viewMode == 5) {
                listView.setVisibility(View.VISIBLE);
            }

            weightAdapter.loadColumn(column);
            weightAdapter.notifyDataSetChanged();
            weightAdapter.notifyNoMorePages();
        }
    }

    /**
     * Edits the diary of the tapped record in a one-field dialog prefilled with its current text.
     */
    private void editDiary(final Weight weight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_card_diary);
        final EditText editText = new EditText(getActivity());
        editText.setText(weight.getDiary());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        editText.setEms(5);
        editText.setTextColor(Color.BLACK);
        builder.setView(editText);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                // OK stores the text on the Weight passed in, calls save on it and redraws the
                // list. Cancel leaves the record untouched.
                String edit = editText.getText().toString();
                weight.setDiary(edit);
                weight.save();
                weightAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Only stores the column. Nothing reloads until a view switch, a menu choice or the next
     * reloadData.
     */
    public void setColumn(String column) {
        this.column = column;
    }
}
