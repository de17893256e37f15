/*
 * Shows one day's water intake: a grid of logged drinks, a wave gauge of intake against the daily
 * goal, and the cup used for new drinks. Data flows through refresh, which reloads the adapter's
 * drinks and the day's summary for the current date, then redraws either the gauge or the plain
 * total. Taps, long presses and the add button change drinks and then call refresh. EventBus
 * events, received only between onStart and onStop, move the date, reopen dialogs or reload the
 * cup. The three dialogs are built on first use and reused afterwards.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DrinkHistoryActivity;
import com.valberen.dietplan.weight.activity.event.DrinkEvent;
import com.valberen.dietplan.weight.activity.event.RangeEvent;
import com.valberen.dietplan.weight.dao.CupQuery;
import com.valberen.dietplan.weight.model.Cup;
import com.valberen.dietplan.weight.model.Drink;
import com.valberen.dietplan.weight.model.DrinkSummary;
import com.valberen.dietplan.weight.util.AlarmScheduler;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.CupIcons;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.EventTracker;
import com.valberen.dietplan.weight.util.NumberFormatUtil;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.adapter.DrinkAdapter;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.DecimalFormat;

public class LogWaterProgressFragment extends Fragment {

    @BindView(R.id.waveProgressbar)
    WaveProgressView waveProgressbar;

    @BindView(R.id.drink_grid)
    GridView gridView;

    @BindView(R.id.cup_size_icon)
    ImageView cupIconView;

    @BindView(R.id.cup_size_value)
    TextView cupSizeView;

    @BindView(R.id.total_intake_view)
    TextView totalIntakeView;

    @BindView(R.id.total_view)
    View totalView;

    @BindView(R.id.unit_view)
    TextView unitView;

    /**
     * Day being shown, in milliseconds; it stays 0 until a RangeEvent with index 1 sets it, and
     * every load and every new drink is keyed from it.
     */
    private long date;

    /**
     * Holds the drinks of the shown day; it is created in setupViews, so refresh must not run
     * before setupViews.
     */
    private DrinkAdapter adapter;

    private DecimalFormat format;

    /**
     * Cup whose size new drinks take; read from CupQuery.getDefaultCup when the view is created
     * and again on a DrinkEvent with index 105.
     */
    private Cup cup;
    /**
     * Replaced on each refresh and handed to AlarmScheduler.saveDrink in clickDrink.
     */
    private DrinkSummary summary;

    /**
     * Each dialog is created on its first show and reused after that; null means it has never been
     * shown.
     */
    private AlertDialog drinkDialog;
    private AlertDialog goalDialog;
    private AlertDialog cupDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_water_progress, container, false);
        // Fills the @BindView fields; setupViews and refresh both read them, so binding must come
        // first.
        ButterKnife.bind(this, view);

        this.format = NumberFormatUtil.getDecimalFormat();
        this.cup = CupQuery.getDefaultCup();
        setupViews(view);

        // Runs with date still 0 unless an event has already set it, so the grid and gauge are
        // filled before the view is returned.
        refresh();

        return view;
    }

    private void setupViews(View view) {

        waveProgressbar.setWaveColor("#5b9ef4");
        waveProgressbar.setText("#FFFF00", 30);

        // The empty_cup image is tinted grey; while the adapter has no drinks, the grid shows the
        // empty view in its place.
        ImageView imageView = view.findViewById(R.id.empty_cup);
        imageView.setColorFilter(Color.parseColor("#707070"), PorterDuff.Mode.SRC_ATOP);

        gridView.setEmptyView(view.findViewById(R.id.empty));

        // A long press opens the delete/copy popup (returning true consumes it); a tap opens the
        // drink's detail for editing.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                final Drink drink = adapter.getDrink(position);
                showPopupMenu(view, drink);
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final Drink drink = adapter.getDrink(position);
                showDrinkDialog(drink);
            }
        });

        adapter = new DrinkAdapter(getContext());
        gridView.setAdapter(adapter);

        // The cup's icon number indexes CupIcons.icons directly, so it must lie within that array
        // or this line throws.
        cupIconView.setImageResource(CupIcons.icons[cup.getIcon()]);
        cupSizeView.setText(getString(R.string.label_add) + "  " + cup.getSizeLabel());
    }

    private void showPopupMenu(View view, final Drink drink) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.drink_poupup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // If deleteDrink throws, the stack trace is printed and refresh is skipped, so the
                // grid and gauge keep their old state; copy has no such guard.
                if (menuItem.getItemId() == R.id.delete) {
                    try {
                        adapter.deleteDrink(drink);

                        refresh();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (menuItem.getItemId() == R.id.copy) {
                    adapter.copyDrink(drink);
                    refresh();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Reloads everything shown for the current date in this order: the adapter's drinks, then the
     * summary from AlarmScheduler.getOrCreateSummary, then the gauge or total. It also replaces
     * summary, which clickDrink saves new drinks into.
     */
    private void refresh() {
        adapter.loadDrinks(DateFormatUtil.toDateKey(date));
        adapter.notifyDataSetChanged();

        summary = AlarmScheduler.getOrCreateSummary(DateFormatUtil.toDateKey(date));

        // The target goes through AppUtils.round with 10 and is then truncated to int. A result
        // of 0 or less means no usable goal, and the wave stays untouched.
        int maxProgress = (int) AppUtils.round(summary.getTargetIntake(), 10d);
        if (maxProgress > 0) {
            this.waveProgressbar.setMaxProgress(maxProgress);

            int progress = (int) AppUtils.round(summary.getCurIntake(), 10d);
            String label = format.format(summary.getCurIntake()) + UnitUtils.getUnitLabel() + " / " +
                    format.format(summary.getTargetIntake());
            waveProgressbar.setCurrent(progress, label);
            waveProgressbar.invalidate();
        }

        // Exactly one of the gauge and the plain total is visible; for example, when the target
        // yields 0, the gauge is hidden and totalView shows the intake set on the next line.
        this.waveProgressbar.setVisibility(maxProgress > 0 ? View.VISIBLE : View.GONE);
        this.totalView.setVisibility(maxProgress > 0 ? View.GONE : View.VISIBLE);
        // The total text is updated even while totalView is hidden, so it is current whenever the
        // goal drops to 0.
        this.totalIntakeView.setText(format.format(summary.getCurIntake()));

        this.unitView.setText(UnitUtils.getUnitLabel());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop means the onEventMainThread handlers run
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Any dialog that was created is dismissed, so none is left showing after the fragment is
        // destroyed.
        if (goalDialog != null) goalDialog.dismiss();
        if (drinkDialog != null) drinkDialog.dismiss();
        if (cupDialog != null) cupDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Only index 1 is handled: the event's start goes through AppUtils.toDate and becomes the
     * shown day before the reload.
     */
    public void onEventMainThread(RangeEvent event) {
        if (event.getIndex() == 1) {
            this.date = AppUtils.toDate(event.getStart()).getTime();
            refresh();
        }
    }

    /**
     * Dispatches on the event's index; each matching index takes one branch, and any other event
     * is ignored.
     */
    public void onEventMainThread(DrinkEvent event) {

        if (event.matchesIndex(3)) {
            showDrinkDialog(event.getDrink());
        } else if (event.matchesIndex(2)) {
            // Index 2 closes the goal dialog and redraws the cup row with the stored cup, which is
            // not reread here; only index 105 rereads the default cup.
            if (goalDialog != null) {
                goalDialog.dismiss();
            }

            refresh();
            adapter.notifyDataSetChanged();

            cupIconView.setImageResource(CupIcons.icons[cup.getIcon()]);
            cupSizeView.setText(getString(R.string.label_add) + "  " + cup.getSizeLabel());

        } else if (event.matchesIndex(4)) {
            refresh();
        } else if (event.matchesIndex(103)) {
            showGoalDialog();
        } else if (event.matchesIndex(104)) {
            showDialogCupSetting();
        } else if (event.matchesIndex(105)) {
            cup = CupQuery.getDefaultCup();
            cupIconView.setImageResource(CupIcons.icons[cup.getIcon()]);
            cupSizeView.setText(getString(R.string.label_add) + "  " + cup.getSizeLabel());

            if (cupDialog != null) {
                cupDialog.dismiss();
            }
        }
    }

    @OnClick(R.id.goal_layout)
    public void clickGoalSetting() {
        showGoalDialog();
        EventTracker.trackError("LOG_DRINK_GOAL");
    }

    @OnClick(R.id.history_layout)
    public void clickHistory() {
        startActivity(new Intent(getActivity(), DrinkHistoryActivity.class));
        EventTracker.trackError("LOG_DRINK_HISTORY");
    }

    @OnClick(R.id.add_layout)
    public void clickDrink() {
        // Builds the drink from the current cup and shown day and stores it against summary, which
        // the refresh in onCreateView guarantees is set; the adapter receives the drink directly
        // before refresh recomputes the gauge.
        Drink drink = new Drink(this.cup, date);

        AlarmScheduler.saveDrink(summary, drink);
        adapter.addDrink(drink);

        refresh();

        // Posts the new drink with index 5 on the default bus after the local views are already
        // updated.
        DrinkEvent event = new DrinkEvent(5);
        event.setDrink(drink);
        EventBus.getDefault().post(event);

        EventTracker.trackError("LOG_DRINK_LOG");
    }

    private void showGoalDialog() {
        // The goal dialog has no buttons; it closes by user action or when a DrinkEvent with index
        // 2 arrives.
        if (goalDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_water_goal_select, null));

            goalDialog = alertDialogBuilder.show();
        } else {
            goalDialog.show();
        }
    }

    /**
     * Shows the shared detail dialog, then posts the drink with index 0; because the post follows
     * the show, the drink is sent every time, including when the dialog is reused.
     */
    private void showDrinkDialog(Drink drink) {
        if (drinkDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_drink_detail, null));

            // Save only posts index 1 and closes the dialog; cancel closes it without posting
            // anything.
            alertDialogBuilder.setPositiveButton(R.string.label_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new DrinkEvent(1));
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            drinkDialog =  alertDialogBuilder.show();
        } else {
            drinkDialog.show();
        }

        // Hands the drink to the detail dialog
        DrinkEvent event = new DrinkEvent(0);
        event.setDrink(drink);
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.setting_layout)
    public void showDialogCupSetting() {
        if (cupDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_water_cup_select, null));

            cupDialog = alertDialogBuilder.show();
        } else {
            cupDialog.show();
        }

        EventTracker.trackError("LOG_DRINK_CUP_SETTING");
    }
}
