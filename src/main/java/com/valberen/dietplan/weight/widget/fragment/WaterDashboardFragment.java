/*
 * Shows one day's water intake as a progress arc, totals and a list of drinks, and adds a drink of
 * the default cup each time the add button is clicked. Views are bound in onCreateView, then
 * filled by refreshViews, which reloads the summary and the drink list for the stored date. While
 * the fragment is started it is registered on the default EventBus, and onEventMainThread uses the
 * DrinkEvent index to open a dialog or refresh parts of the screen. The three dialogs are built on
 * first use, reused after that, and dismissed in onDestroy.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.CupQuery;
import com.valberen.dietplan.weight.activity.event.DrinkEvent;
import com.valberen.dietplan.weight.activity.event.SelectionEvent;
import com.valberen.dietplan.weight.model.Cup;
import com.valberen.dietplan.weight.model.Drink;
import com.valberen.dietplan.weight.model.DrinkSummary;
import com.valberen.dietplan.weight.util.AlarmScheduler;
import com.valberen.dietplan.weight.util.CupIcons;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.NumberFormatUtil;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.weight.widget.adapter.DrinkListAdapter;
import com.valberen.dietplan.weight.widget.circleprogress.ArcProgress;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * Dashboard fragment showing the water intake of a day.
 */
public class WaterDashboardFragment extends Fragment {

    @BindView(R.id.cup_size_icon)
    ImageView cupIconView;

    @BindView(R.id.cup_size_value)
    TextView cupSizeView;

    @BindView(R.id.txt_progress)
    TextView textPrgView;

    @BindView(R.id.actual_progress)
    ArcProgress actualPrg;

    @BindView(R.id.list_view)
    ExpandableHeightListView listView;

    @BindView(R.id.summary_no_progress)
    View summaryNoProgress;

    @BindView(R.id.summary_progress)
    View summaryProgress;

    @BindView(R.id.date_view)
    TextView dateView;

    @BindView(R.id.total_intake_view)
    TextView totalIntakeView;

    @BindView(R.id.unit_view)
    TextView unitView;

    @BindView(R.id.multiple_actions)
    FloatingActionsMenu actionsMenu;

    @BindView(R.id.action_add)
    FloatingActionButton addDrinkAction;

    /**
     * Replaced by every updateSummary call; clickDrink saves new drinks into it, so it has to
     * belong to the current date.
     */
    private DrinkSummary summary;

    private AlertDialog drinkDialog;

    /**
     * Source of the icon, the size label and every new Drink; it is reloaded only in onCreateView
     * and on event 105.
     */
    private Cup cup;

    /**
     * Timestamp in milliseconds, turned into a date key to look up the summary and the drink list.
     */
    private long date = System.currentTimeMillis();
    private DecimalFormat decimalFormat;
    private DrinkListAdapter drinkAdapter;

    private AlertDialog cupDialog;
    private AlertDialog goalDialog;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.water_dashboard, container, false);
        // Binding has to come first because configureListView, refreshViews and bindViewStyles all
        // use the bound fields; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        decimalFormat = NumberFormatUtil.getDecimalFormat();
        drinkAdapter = new DrinkListAdapter(getActivity());

        // Cup setting
        cup = CupQuery.getDefaultCup();

        addDrinkAction.setTitle(getString(R.string.label_water_intake) + "  " + cup.getSizeLabel());

        configureListView();

        refreshViews();
        bindViewStyles(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the fragment is
        // stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    private void bindViewStyles(View rootView) {
        ViewUtils.styleText(rootView.findViewById(R.id.txt_progress));
        ViewUtils.styleText(rootView.findViewById(R.id.cup_size_value));
        ViewUtils.styleText(dateView);

        ViewUtils.applyValueStyle(totalIntakeView);

        ViewUtils.styleText(unitView);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Nulls every bound view field, so no code may touch those views after this point.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The dialogs are fields of the fragment, not views, so they are dismissed here rather
        // than in onDestroyView.
        if (goalDialog != null) goalDialog.dismiss();
        if (drinkDialog != null) drinkDialog.dismiss();
        if (cupDialog != null) cupDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Only the first matching index runs: 3 shows the drink detail dialog, 2 closes the goal
     * dialog and refreshes the summary, list and button title, 4 refreshes only the summary, 103
     * and 104 open the goal and cup dialogs, and 105 reloads the default cup. Any other index is
     * ignored.
     */
    public void onEventMainThread(DrinkEvent event) {
        if (event.matchesIndex(3)) {
            showDrinkDialog(event.getDrink());
        } else if (event.matchesIndex(2)) {

            // Close the goal dialog
            if (goalDialog != null) {
                goalDialog.dismiss();
            }

            updateSummary();
            drinkAdapter.notifyDataSetChanged();

            addDrinkAction.setTitle(getString(R.string.label_water_intake) + "  " + cup.getSizeLabel());
        } else if (event.matchesIndex(4)) {
            updateSummary();
        } else if (event.matchesIndex(103)) {
            showGoalDialog();
        } else if (event.matchesIndex(104)) {
            showDialogCupSetting();
        } else if (event.matchesIndex(105)) {
            cup = CupQuery.getDefaultCup();
            // The icon index must lie within CupIcons.icons, as in refreshViews.
            cupIconView.setImageResource(CupIcons.icons[cup.getIcon()]);
            cupSizeView.setText(cup.getSizeLabel());
            addDrinkAction.setTitle(getString(R.string.label_water_intake) + "  " + cup.getSizeLabel());
            if (cupDialog != null) {
                cupDialog.dismiss();
            }
        }
    }

    private void configureListView() {
        actualPrg.setStrokeWidth(30);

        listView.setClickable(false);
        listView.setScrollContainer(false);
        listView.setExpanded(true);
        listView.setDivider(null);
    }

    private void refreshViews() {
        updateSummary();

        // getIcon() is used as an array index, so it must lie within CupIcons.icons or this
        // throws.
        cupIconView.setImageResource(CupIcons.icons[cup.getIcon()]);
        cupSizeView.setText(cup.getSizeLabel());

        // The drinks for the date are loaded before the adapter is attached, so the first layout
        // of the list already shows them.
        drinkAdapter.loadDrinks(DateFormatUtil.toDateKey(date));
        listView.setAdapter(drinkAdapter);

        drinkAdapter.notifyDataSetChanged();
    }

    private void updateSummary() {
        // Fetched again on each call, so any change saved elsewhere shows up after the next
        // refresh.
        summary = AlarmScheduler.getOrCreateSummary(DateFormatUtil.toDateKey(date));

        actualPrg.setBottomText(DateFormatUtil.formatDayLabel(date));
        actualPrg.setMax(100);

        // Example: 750 of 2000 gives 37, because the cast truncates 37.5. Above the target, for
        // example 2500 of 2000, the computed 125 is replaced by 100, so the arc never passes its
        // maximum of 100.
        int percentage = (int) (100 * summary.getCurIntake() / summary.getTargetIntake());
        actualPrg.setProgress(summary.getCurIntake() > summary.getTargetIntake() ? 100 : percentage);

        textPrgView.setText(decimalFormat.format(summary.getCurIntake()) + " / " + summary.getTargetLabel());
        dateView.setText(DateFormatUtil.formatDate(summary.getDate()));
        unitView.setText(UnitUtils.getUnitLabel());
        totalIntakeView.setText(decimalFormat.format(summary.getCurIntake()));

        // A target of 0 shows only the no-progress panel, and a positive target shows only the
        // progress panel.
        summaryNoProgress.setVisibility(summary.getTargetIntake() == 0 ? View.VISIBLE : View.GONE);
        summaryProgress.setVisibility(summary.getTargetIntake() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_goal_create)
    public void clickGoalSetting() {
        showGoalDialog();
    }

    @OnClick(R.id.cup_setting)
    public void clickCupSetting() {
        // Opens no dialog itself; it only posts a SelectionEvent to the other subscribers.
        EventBus.getDefault().post(new SelectionEvent(3));
    }

    @OnClick(R.id.action_add)
    public void clickDrink() {
        actionsMenu.collapse();

        // The drink is saved before updateSummary fetches the summary again, so the new totals can
        // include it. It is then added to the list and posted as event 5 for the other
        // subscribers.
        Drink drink = new Drink(cup, date);
        AlarmScheduler.saveDrink(summary, drink);
        drinkAdapter.addDrink(drink);
        updateSummary();

        DrinkEvent drinkEvent = new DrinkEvent(5);
        drinkEvent.setDrink(drink);
        EventBus.getDefault().post(drinkEvent);
    }

    private void showGoalDialog() {
        // Built and inflated once; later calls show the same instance again.
        if (goalDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("");
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_water_goal_select, null));

            goalDialog = builder.show();
        } else {
            goalDialog.show();
        }
    }

    /**
     * Save posts DrinkEvent 1 and then dismisses the dialog, and cancel only cancels it. The
     * dialog is created once, but each call posts the given drink as event 0 after showing it.
     */
    private void showDrinkDialog(Drink drink) {
        if (drinkDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("");
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_drink_detail, null));

            builder.setPositiveButton(R.string.label_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new DrinkEvent(1));
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            drinkDialog = builder.show();
        } else {
            drinkDialog.show();
        }

        DrinkEvent drinkEvent = new DrinkEvent(0);
        drinkEvent.setDrink(drink);
        EventBus.getDefault().post(drinkEvent);
    }

    /**
     * Reached by clicking the action_setting button and by event 104; the menu is collapsed first
     * in both cases.
     */
    @OnClick(R.id.action_setting)
    public void showDialogCupSetting() {
        actionsMenu.collapse();
        if (cupDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("");
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_water_cup_select, null));

            cupDialog = builder.show();
        } else {
            cupDialog.show();
        }
    }

    /**
     * Only stores the value. Nothing is redrawn until the next refresh, and the drink list reloads
     * only in onCreateView.
     */
    public void setDate(long date) {
        this.date = date;
    }
}
