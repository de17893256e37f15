/*
 * Shows one photo full size through Picasso, with a placeholder while it loads. The source is set
 * before the view is created, either through setImage or setPhotoUrl. An Image wins over the plain
 * URL: its local file path is tried first, then its URL. If no source is non-empty, the view keeps
 * its layout default.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Image;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoFullFragment extends Fragment {

	private ImageView photoView;
	private Image image;
	private String photoUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.photo_full, container, false);
		this.photoView = rootView.findViewById(R.id.img_photo);
		if (null != image) {
			if (!TextUtils.isEmpty(image.getFile())) {
				// The file path is turned into a file URI so Picasso reads it from local storage.
				Picasso.with(getContext()).load(Uri.fromFile(new File(image.getFile()))).placeholder(R.drawable.placeholder)
						.into(this.photoView);
			} else if (!TextUtils.isEmpty(image.getUrl())) {
				Picasso.with(getContext()).load(image.getUrl()).placeholder(R.drawable.placeholder)
						.into(this.photoView);
			}
		} else if (!TextUtils.isEmpty(photoUrl)) {
			Picasso.with(getContext()).load(photoUrl).placeholder(R.drawable.placeholder)
					.into(this.photoView);
		}

		return rootView;
	}
	
	/**
	 * The URL is read only in onCreateView, so a call after the view exists does not reload the
	 * photo.
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	public void setImage(Image image) {
		this.image = image;
	}
}
