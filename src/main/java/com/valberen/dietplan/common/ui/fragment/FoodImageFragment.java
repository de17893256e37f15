package com.valberen.dietplan.common.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Shows one bundled food picture (a drawable resource id) full screen. Tapping it closes the
 * host screen.
 */
public class FoodImageFragment extends Fragment {
    private int imageResId;

    /** Call before the view is created; 0 shows nothing. */
    public void setImage(int imageResId) {
        this.imageResId = imageResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        if (imageResId != 0) {
            imageView.setImageResource(imageResId);
        }
        imageView.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        return imageView;
    }
}
