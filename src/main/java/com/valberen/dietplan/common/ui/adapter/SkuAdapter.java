package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.common.ui.model.DietInfo;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a list of DietInfo entries built by createSku or createBadgeSku and added with addSku,
 * each shown with a title, subtitle, cover image and optional badge. The cover comes from a
 * drawable resource id when getCount is nonzero, else from a URI in getCategory loaded through
 * Picasso, else it is hidden but keeps its space.
 */
public class SkuAdapter extends BaseAdapter {

	private List<DietInfo> skus;
	private LayoutInflater inflater;
	private Picasso picasso;

	public SkuAdapter(final Context context) {
		picasso = Picasso.with(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		skus = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return skus.size();
	}

	@Override
	public Object getItem(int position) {
		return getSkuAt(position);
	}

	public DietInfo getSkuAt(int position) {
		return skus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public DietInfo createSku(String title, String tag, String url,
			String productId, int placeholder) {
		DietInfo infoSku = new DietInfo(title, tag, url, productId,placeholder,false);
		return infoSku;
	}

	public DietInfo createBadgeSku(String title, String tag, String productId, String note) {
		// Badge entries carry no URL and a zero placeholder, and pass true where createSku passes
		// false.
		DietInfo infoSku = new DietInfo(title, tag, null, productId,0,true);
		infoSku.setNote(note);
		return infoSku;
	}

	/**
	 * Used after an already-added DietInfo has been changed in place.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_sku_item, parent, false);
		}

		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView desc = (TextView) convertView.findViewById(R.id.desc);
		ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
		ImageView ic_badge = (ImageView) convertView.findViewById(R.id.ic_badge);

		DietInfo sku = skus.get(position);
		title.setText(sku.getTitle());
		desc.setText(sku.getSubtitle());
		// Reset to visible on every bind because a recycled row may have been hidden by the last
		// branch below.
		cover.setVisibility(View.VISIBLE);

		if (sku.getCount() != 0) {
			cover.setImageResource(sku.getCount());
		}else if (!TextUtils.isEmpty(sku.getCategory())) {
			picasso.load(Uri.parse(sku.getCategory())).into(cover);
		}else{
			// INVISIBLE rather than GONE keeps the row layout aligned when there is no image.
			cover.setVisibility(View.INVISIBLE);
		}

		// The badge appears only when isEnabled is true.
		ic_badge.setVisibility(!sku.isEnabled() ? View.GONE : View.VISIBLE);

		FontManager.applyMuseoSlab(title);
		FontManager.applyMuseoSlab(desc);

		return convertView;
	}

	public void addSku(DietInfo sku) {
		// Null entries are ignored without a refresh.
		if(skus == null || sku == null)
			return;
		skus.add(sku);
		notifyDataSetChanged();
	}

}
