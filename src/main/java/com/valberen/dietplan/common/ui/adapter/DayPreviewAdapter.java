/*
 * Shows one card per day of a meal plan, numbering positions from zero and days from one. Each
 * time a card is bound, getView looks up the plan's items for that day once for each of eight meal
 * periods. joinTitles turns each result into a block of text with one title per line. An empty
 * block hides that period's section, and a hint row appears only when every section is empty. The
 * plan id and day count are fixed at construction, so a different plan needs a new adapter.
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
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.List;

public class DayPreviewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Number of day cards; getCount returns it unchanged, so positions run from 0 to dayCount - 1.
	 */
	private int dayCount;
	private long planId;

	public DayPreviewAdapter(Context context, long planId, int dayCount) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.planId = planId;
		this.dayCount = dayCount;
	}

	@Override
	public int getCount() {
		return dayCount;
	}

	/**
	 * Returns the boxed day number rather than any plan data, for example position 4 gives 5.
	 */
	@Override
	public Object getItem(int position) {
		return getDayNumber(position);
	}

	/**
	 * Converts the zero-based list position into the one-based day used by the queries and the
	 * title, for example position 0 gives day 1.
	 */
	public Integer getDayNumber(int position) {
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled card is refilled in full below, so nothing from its previous day remains
		// visible.
		View view = convertView != null ? convertView : inflater.inflate(
				R.layout.plan_day_preview, parent, false);

		TextView blTv = (TextView) view.findViewById(R.id.label_breakfast);
		TextView dlTv = (TextView) view.findViewById(R.id.label_dinner);
		TextView alTv = (TextView) view.findViewById(R.id.label_all);

		TextView lbsTv = (TextView) view.findViewById(R.id.label_breakfast_sn);

		TextView luTv = (TextView) view.findViewById(R.id.label_lunch);
		TextView snTv = (TextView) view.findViewById(R.id.label_snack);
		TextView lu2Tv = (TextView) view.findViewById(R.id.label_lunch_snack);

		TextView bContentTv = (TextView) view.findViewById(R.id.content_breakfast);
		TextView lContentTv = (TextView) view.findViewById(R.id.content_lunch);
		TextView dContentTv = (TextView) view.findViewById(R.id.content_dinner);
		TextView deContentTv = (TextView) view.findViewById(R.id.content_dessert);

		TextView sContentTv = (TextView) view.findViewById(R.id.content_snack);
		TextView bSnackContentTv = (TextView) view.findViewById(R.id.content_breakfast_snack);
		TextView lunchSnackContentTv = (TextView) view.findViewById(R.id.content_lunch_sanck);

		TextView aContentTv = (TextView) view.findViewById(R.id.content_all);

		// Fonts are initialised and applied on every bind, before any text is set.
		FontManager.init(context);
		FontManager.applyMuseoSlab(lbsTv);
		FontManager.applyMuseoSlab(luTv);
		FontManager.applyMuseoSlab(lu2Tv);


		FontManager.applyAsapRegular(bContentTv);
		FontManager.applyAsapRegular(lContentTv);
		FontManager.applyAsapRegular(dContentTv);
		FontManager.applyAsapRegular(sContentTv);

		FontManager.applyAsapRegular(bSnackContentTv);
		FontManager.applyAsapRegular(lunchSnackContentTv);
		FontManager.applyAsapRegular(deContentTv);

		FontManager.applyAsapRegular(aContentTv);
		FontManager.applyMuseoSlab(blTv);
		FontManager.applyMuseoSlab(dlTv);
		FontManager.applyMuseoSlab(alTv);
		FontManager.applyMuseoSlab(snTv);

		// Each of the eight periods runs its own query for this plan and day, so binding one card
		// costs eight lookups on the calling thread.
		int day = getDayNumber(position);
		bContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.BREAKFAST)));
		lContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.LUNCH)));
		dContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.DINNER)));
		sContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.SNACK)));

		bSnackContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.SNACK_MORNING)));
		lunchSnackContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.SNACK_AFTERNOON)));
		deContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.DESSERT)));
		aContentTv.setText(joinTitles(PlanItemQuery.listItemsByDayAndPeriod(
				planId, day, Constants.ALL)));

		// Visibility is judged from the text just set, so a period whose query returns null or no
		// items counts as empty.
		boolean bc = TextUtils.isEmpty(bContentTv.getText());
		boolean lc = TextUtils.isEmpty(lContentTv.getText());
		boolean dc = TextUtils.isEmpty(dContentTv.getText());
		boolean sc = TextUtils.isEmpty(sContentTv.getText());

		boolean bsc = TextUtils.isEmpty(bSnackContentTv.getText());
		boolean lsc = TextUtils.isEmpty(lunchSnackContentTv.getText());
		boolean dsc = TextUtils.isEmpty(deContentTv.getText());
		boolean ac = TextUtils.isEmpty(aContentTv.getText());

		view.findViewById(R.id.bf_layout).setVisibility(bc ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.lu_layout).setVisibility(lc ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.di_layout).setVisibility(dc ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.sn_layout).setVisibility(sc ? View.GONE : View.VISIBLE);

		view.findViewById(R.id.bf_sn_layout).setVisibility(bsc ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.lu_sn_layout).setVisibility(lsc ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.dessert_layout).setVisibility(dsc ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.all_layout).setVisibility(ac ? View.GONE : View.VISIBLE);

		// The hint row appears only when all eight periods are empty, for example on a day with no
		// items at all, and is hidden as soon as any one period has content.
		view.findViewById(R.id.tap_layout).setVisibility(bc && lc && dc && sc && bsc && lsc && dsc && ac ? View.VISIBLE : View.GONE);

		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		FontManager.applyMuseoSlab(titleTextView);
		// The heading uses the one-based day, so position 2 shows "DAY 3".
		titleTextView.setText("DAY " + day);
		return view;
	}

	/**
	 * Returns an empty string for a null or empty list. Otherwise it joins the item titles in list
	 * order with the line separator between them and none after the last, so titles "Oats" and
	 * "Tea" become two lines.
	 */
	private String joinTitles(List<PlanItem> items) {
		String result = "";
		if (items != null && items.size() > 0) {
			// The separator is read into the span field only when there is something to join; the
			// loop below uses it.
			span = System.getProperty("line.separator");
			StringBuilder sb = new StringBuilder();
			for (int i = 0, l = items.size(); i < l; i++) {
				PlanItem item = items.get(i);
				sb.append(item.getTitle());
				if (i < l - 1)
					sb.append(span);
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Holds the separator last read by joinTitles.
	 */
	private String span;
}
