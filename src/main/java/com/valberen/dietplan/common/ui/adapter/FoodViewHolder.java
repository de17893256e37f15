/*
 * Binds a food or recipe list item to a row and opens the recipe detail screen when a recipe row
 * is tapped. The constructor registers the holder as the row's click listener. bind stores the
 * context and the item that onClick later reads, so bind must run before any tap. Before opening a
 * recipe, onClick makes sure a Food record exists for the item's number.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.model.FoodListItem;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	private TextView titleView;
	private ImageView iconRight;

	private ImageView coverView;
	private Context context;
	private FoodListItem item;

	public FoodViewHolder(View itemView) {
		super(itemView);
		titleView = (TextView) itemView.findViewById(R.id.name);
		iconRight = (ImageView) itemView.findViewById(R.id.icon_right);
		coverView = (ImageView) itemView.findViewById(R.id.cover);

		itemView.setOnClickListener(this);
	}

	public void bind(Context context, FoodListItem item) {
		this.context = context;
		this.item = item;
		titleView.setText(item.getName());
		FontManager.applyMuseoSlab(titleView);

		// The cover stays hidden unless the item has an icon resource above zero or is a recipe. A
		// recipe always shows the fork and knife image, even in place of its own icon.
		boolean hasIcon = item.getIconResId() > 0;
		coverView.setVisibility(View.INVISIBLE);
		if (hasIcon) {
			coverView.setImageResource(item.getIconResId());
			coverView.setVisibility(View.VISIBLE);
		}
		if ("recipe".equals(item.getCate())) {
			coverView.setImageResource(R.mipmap.ic_fork_knife);
			coverView.setVisibility(View.VISIBLE);
		}

		// Recipe covers are tinted grey and all others green, with the tint drawn over the image's
		// own pixels.
		int color = "recipe".equals(item.getCate()) ? Color.parseColor("#b2bec3")
				: Color.parseColor("#27ae60");
		coverView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		iconRight.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The category match here ignores case; taps on rows of any other category do nothing.
		if ("recipe".equalsIgnoreCase(item.getCate())) {
			Intent intent = new Intent(context, FoodRecipeDetailActivity.class);
			intent.putExtra("P_ID", item.getNo());
			intent.putExtra("P_FOOD_RECIPE", "recipe");
			intent.putExtra("asin", item.getAsin());

			// When no stored food has this number, a minimal one is saved from the list item
			// before the detail screen opens.
			Food food = FoodQuery.getFoodByNo(item.getNo());
			if (food == null) {
				food = new Food();
				food.setName(item.getName());
				food.setAsin(item.getAsin());
				food.setCate("recipe");
				food.setNo(item.getNo());
				food.save();
			}
			context.startActivity(intent);
		}
	}

}
