/*
 * Shows one preview card per day, listing the planned item titles for each meal period of that
 * day. setDays replaces the day list and notifies the view. For each row, getView runs eight
 * queries, one per period, joins each result into line-separated text and hides the section of
 * every period that came back empty. When all eight are empty, the card shows the tap layout
 * instead, along with the date title.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlanPreviewAdapter extends BaseAdapter {

  /**
   * Owned by the adapter: setDays copies into it, so the caller's list can change freely
   * afterwards.
   */
  private List<Calendar> days;
  private LayoutInflater inflater;
  private Context context;

  public PlanPreviewAdapter(Context context) {
    this.context = context;
    days = new ArrayList<>();
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setDays(List<Calendar> days) {
    this.days.clear();
    this.days.addAll(days);
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return days.size();
  }

  @Override
  public Object getItem(int position) {
    return getDay(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids start at 1, so the first day's id is 1 rather than 0.
    return position + 1;
  }

  public Calendar getDay(int position) {
    return days.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
      v = inflater.inflate(R.layout.plan_day_preview, parent, false);
    }

    // Views are looked up again on every bind, because the row keeps no holder of them.
    TextView labelAll = v.findViewById(R.id.label_all);
    TextView labelBreakfast = v.findViewById(R.id.label_breakfast);
    TextView labelLunch = v.findViewById(R.id.label_lunch);
    TextView labelDinner = v.findViewById(R.id.label_dinner);
    TextView labelSnack = v.findViewById(R.id.label_snack);
    TextView labelBreakfastSn = v.findViewById(R.id.label_breakfast_sn);
    TextView labelLunchSnack = v.findViewById(R.id.label_lunch_snack);

    TextView contentBreakfast = v.findViewById(R.id.content_breakfast);
    TextView contentLunch = v.findViewById(R.id.content_lunch);
    TextView contentDinner = v.findViewById(R.id.content_dinner);
    TextView contentSnack = v.findViewById(R.id.content_snack);
    TextView contentBreakfastSnack = v.findViewById(R.id.content_breakfast_snack);
    TextView contentLunchSnack = v.findViewById(R.id.content_lunch_sanck);
    TextView contentDessert = v.findViewById(R.id.content_dessert);
    TextView contentAll = v.findViewById(R.id.content_all);

    TextView titleView = v.findViewById(R.id.title);

    // Fonts are set up again on every bind, before any of them is applied to this row's views.
    FontManager.init(context);

    FontManager.applyMuseoSlab(titleView);
    FontManager.applyMuseoSlab(labelAll);
    FontManager.applyMuseoSlab(labelBreakfast);
    FontManager.applyMuseoSlab(labelLunch);
    FontManager.applyMuseoSlab(labelDinner);
    FontManager.applyMuseoSlab(labelSnack);
    FontManager.applyMuseoSlab(labelBreakfastSn);
    FontManager.applyMuseoSlab(labelLunchSnack);

    FontManager.applyAsapRegular(contentBreakfast);
    FontManager.applyAsapRegular(contentLunch);
    FontManager.applyAsapRegular(contentDinner);
    FontManager.applyAsapRegular(contentSnack);
    FontManager.applyAsapRegular(contentBreakfastSnack);
    FontManager.applyAsapRegular(contentLunchSnack);
    FontManager.applyAsapRegular(contentDessert);
    FontManager.applyAsapRegular(contentAll);

    Calendar day = getDay(position);
    // The key that AppUtils.dateToKey gives for the day is the day id that every plan query below
    // filters on.
    long dayId = (int) AppUtils.dateToKey(day.getTime());

    // Every period is queried with the same first argument and the same day id; only the period
    // constant changes. A null or empty result becomes an empty string.
    String breakfasts = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.BREAKFAST));
    String lunchs = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.LUNCH));
    String dinners = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.DINNER));
    String snacks = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.SNACK));

    String breakfastsSnack = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.SNACK_MORNING));
    String lunchsSnack = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.SNACK_AFTERNOON));
    String dessert = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.DESSERT));
    String all = joinTitles(PlanItemQuery.listItemsByDayAndPeriod(99999999L, dayId, Constants.ALL));

    contentBreakfast.setText(breakfasts);
    contentLunch.setText(lunchs);
    contentDinner.setText(dinners);
    contentSnack.setText(snacks);
    contentBreakfastSnack.setText(breakfastsSnack);
    contentLunchSnack.setText(lunchsSnack);
    contentDessert.setText(dessert);
    contentAll.setText(all);

    // Emptiness is read back from the views, so a period counts as empty exactly when joinTitles
    // returned an empty string for it.
    boolean isBreakfastEmpty = TextUtils.isEmpty(contentBreakfast.getText());
    boolean isLunchEmpty = TextUtils.isEmpty(contentLunch.getText());
    boolean isDinnerEmpty = TextUtils.isEmpty(contentDinner.getText());
    boolean isSnackEmpty = TextUtils.isEmpty(contentSnack.getText());
    boolean isBreakfastSnackEmpty = TextUtils.isEmpty(contentBreakfastSnack.getText());
    boolean isLunchSnackEmpty = TextUtils.isEmpty(contentLunchSnack.getText());
    boolean isDessertEmpty = TextUtils.isEmpty(contentDessert.getText());
    boolean isAllEmpty = TextUtils.isEmpty(contentAll.getText());

    // Each period's section is removed from the layout when the period has nothing, so the card
    // shrinks to the periods that have items.
    v.findViewById(R.id.bf_layout).setVisibility(isBreakfastEmpty ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.lu_layout).setVisibility(isLunchEmpty ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.di_layout).setVisibility(isDinnerEmpty ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.sn_layout).setVisibility(isSnackEmpty ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.bf_sn_layout).setVisibility(isBreakfastSnackEmpty ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.lu_sn_layout).setVisibility(isLunchSnackEmpty ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.dessert_layout).setVisibility(isDessertEmpty ? View.GONE : View.VISIBLE);
    v.findViewById(R.id.all_layout).setVisibility(isAllEmpty ? View.GONE : View.VISIBLE);

    // The tap layout works the other way: it is shown only when all eight periods are empty, and
    // hidden as soon as any period has an item.
    v.findViewById(R.id.tap_layout)
          .setVisibility(isBreakfastEmpty && isLunchEmpty && isDinnerEmpty && isSnackEmpty &&
                               isBreakfastSnackEmpty && isLunchSnackEmpty && isDessertEmpty && isAllEmpty
                               ? View.VISIBLE : View.GONE);

    Date date = day.getTime();
    // The title is the day's full date, as AppUtils formats it.
    titleView.setText(AppUtils.formatFullDate(date));

    return v;
  }

  /**
   * Joins the titles of the given items, one per line, putting the system line separator between
   * items but not after the last one. For titles A, B and C this gives A, B and C on three lines.
   * A null or empty list gives an empty string.
   */
  private String joinTitles(List<PlanItem> planItems) {
    String result = "";
    if (planItems != null && planItems.size() > 0) {
      StringBuilder sb = new StringBuilder();

      for (int i = 0; i < planItems.size(); i++) {
        sb.append(planItems.get(i).getTitle());
        if (i < planItems.size() - 1) {
          sb.append(System.getProperty("line.separator"));
        }
      }
      result = sb.toString();
    }
    return result;
  }
}
