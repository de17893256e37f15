/*
 * Shows a list of cookbooks, each row with the cookbook's title and a circular image that Picasso
 * loads from the cookbook's image address. The adapter keeps the caller's list itself rather than
 * a copy, and getView reuses a recycled row when one is passed in.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.common.db.entity.Cookbook;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CookbookAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private List<Cookbook> cookbooks;
  private Picasso picasso;

  public CookbookAdapter(Context context, List<Cookbook> cookbooks) {
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Holds the caller's list, so changes to it reach the screen only after the adapter is told
    // that its data changed.
    this.cookbooks = cookbooks;
    this.picasso = Picasso.with(context);
  }

  @Override
  public int getCount() {
    return cookbooks.size();
  }

  @Override
  public Object getItem(int position) {
    return getCookbook(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are the cookbook's own id rather than its position.
    return getCookbook(position).getId();
  }

  public Cookbook getCookbook(int position) {
    return cookbooks.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
      v = inflater.inflate(R.layout.list_cookbook_item, parent, false);
    }

    Cookbook cookbook = cookbooks.get(position);
    TextView titleView = v.findViewById(R.id.title);
    titleView.setText(cookbook.getTitle());

    CircleImageView imageView = v.findViewById(R.id.image);

    // Picasso loads the image in the background and shows the placeholder until the image arrives.
    picasso.load(cookbook.getImageUrl()).placeholder(R.drawable.ic_circle_placeholder).into(imageView);
    return v;
  }
}
