/*
 * Shows the log area behind a placeholder until an IndexOnlyEvent with index 3 arrives. The event
 * hides the placeholder and reveals the main content. On view creation the placeholder icon and
 * text are tinted with the theme's primary color, looked up from the stored theme number. When the
 * content is revealed they are retinted with the theme's action bar color.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.IndexOnlyEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

public class LogMainFragment extends Fragment {

    @BindView(R.id.place_holder_ic)
    ImageView placeHolderImage;
    @BindView(R.id.place_holder_text)
    TextView placeHolderText;
    /**
     * Kept so showContent can find the placeholder and content containers after creation.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.log_main_layout, container, false);
        ButterKnife.bind(this, rootView);
        Context context = getContext();
        // The stored theme number defaults to 0 when none is saved. ThemeUtils maps it to a color.
        int theme = AppUtils.getInt(context, "PARAM_THEME", 0);
        int color = ThemeUtils.getPrimaryColor(theme);
        // SRC_ATOP paints the color over the icon's opaque pixels only, so its shape is kept.
        placeHolderImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        placeHolderText.setTextColor(color);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(IndexOnlyEvent event) {
        // Only index 3 reveals the content. Other indexes are ignored. Events arrive only between
        // onStart and onStop.
        if (event.getIndex() == 3) {
            showContent();
        }
    }

    /**
     * Hides the placeholder and makes the main content visible.
     */
    private void showContent() {
        rootView.findViewById(R.id.place_holder).setVisibility(View.GONE);
        rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
    
        Context context = getContext();
        int theme = AppUtils.getInt(context, "PARAM_THEME", 0);
        // getAbColorRes yields a resource id, so it is resolved through ContextCompat.
        // getPrimaryColor in onCreateView is passed to setColorFilter directly.
        int color = ContextCompat.getColor(context, ThemeUtils.getAbColorRes(theme));
        placeHolderImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        placeHolderText.setTextColor(color);
    }

}
