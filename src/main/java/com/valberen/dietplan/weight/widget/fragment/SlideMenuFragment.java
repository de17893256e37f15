/*
 * Builds a side menu whose rows register this fragment as their click listener. Rows are hidden or
 * shown by store availability, pro status and the default locale's country. A tap only records the
 * tapped view id in selectedMenuId and calls onDone on a host that implements DoneCallback.
 * Navigation waits until a ModeEvent with mode 1 arrives over EventBus, which is subscribed only
 * between onStart and onStop. The handler then starts the screen for the recorded id, skipping it
 * when the host already is that screen.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CalendarPlanActivity;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.FitnessActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.activity.ResourceActivity;
import com.valberen.dietplan.weight.activity.SettingActivity;
import com.valberen.dietplan.weight.activity.SocialBackupActivity;
import com.valberen.dietplan.weight.activity.SocialLoginActivity;
import com.valberen.dietplan.weight.activity.ToolActivity;
import com.valberen.dietplan.weight.activity.callback.DoneCallback;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class SlideMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Host cast taken in onCreateView; it stays null until then and the cast throws
     * ClassCastException if the host is not an AppCompatActivity.
     */
    private AppCompatActivity activity;
    /**
     * Starts at the home row, so a mode 1 ModeEvent before any tap opens DashboardActivity unless
     * the host already is one; ints from R.id widen to long for the comparisons below.
     */
    private long selectedMenuId = R.id.sl_home;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        View rootView = inflater.inflate(R.layout.menu_material, null);

        // Ten rows route to onClick here; the fit row is wired separately in setupBanners.
        rootView.findViewById(R.id.sl_home).setOnClickListener(this);
        rootView.findViewById(R.id.sl_setting).setOnClickListener(this);
        rootView.findViewById(R.id.sl_rate).setOnClickListener(this);
        rootView.findViewById(R.id.sl_photo).setOnClickListener(this);
        rootView.findViewById(R.id.sl_pro).setOnClickListener(this);
        rootView.findViewById(R.id.sl_sync).setOnClickListener(this);
        rootView.findViewById(R.id.sl_invite).setOnClickListener(this);
        rootView.findViewById(R.id.sl_resource).setOnClickListener(this);
        rootView.findViewById(R.id.sl_profile).setOnClickListener(this);
        rootView.findViewById(R.id.sl_log).setOnClickListener(this);
        // Read once per inflation, so a change in pro status shows only after the view is rebuilt.
        boolean isPro = AppUtils.isPro(activity);

        // Three outcomes: no store hides rate and pro; store and not pro shows both; store and pro
        // shows rate and hides pro.
        if (!AppUtils.isMarketAvailable(activity)) {
            rootView.findViewById(R.id.sl_rate).setVisibility(View.GONE);
            rootView.findViewById(R.id.sl_pro).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.sl_rate).setVisibility(View.VISIBLE);
            if (!isPro) {
                rootView.findViewById(R.id.sl_pro).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.sl_pro).setVisibility(View.GONE);
            }
        }

        // Both helpers read the activity field, so they must stay after its assignment at the top
        // of this method.
        setupBanners(rootView);
        applyTypeface(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Stores the id instead of navigating, so onEventMainThread later decides which screen to
        // open from this value.
        selectedMenuId = v.getId();

        // When the host does not implement DoneCallback, a tap only updates selectedMenuId.
        if (activity instanceof DoneCallback) {
            ((DoneCallback) activity).onDone();
        }

    }

    /**
     * Each lookup is cast to TextView outside any try, so a missing id throws NullPointerException
     * and a non-TextView throws ClassCastException during onCreateView.
     */
    private void applyTypeface(View rootView) {
        Typeface typeface = AppUtils.getTypeface(activity);
        ((TextView) rootView.findViewById(R.id.slt_home)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_setting)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_photo)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_rate)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_ads)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.weixin_title)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.weixin_no)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.title_weight)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_sync)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_invite)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_resource)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_profile)).setTypeface(typeface);
        ((TextView) rootView.findViewById(R.id.slt_log)).setTypeface(typeface);
    }

    /**
     * Setup exceptions are printed and swallowed, so the menu is still returned; steps after the
     * failing one are skipped.
     */
    private void setupBanners(View rootView) {
        try {

            // Visible only when the default country is "cn", in any case, and no store is
            // available. For example zh_CN without a store shows it, and zh_CN with a store hides
            // it.
            boolean isShowWechat = "cn".equalsIgnoreCase(Locale.getDefault().getCountry()) && !(AppUtils.isMarketAvailable(getActivity()));
            rootView.findViewById(R.id.ads_banner).setVisibility(isShowWechat ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.ads_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on click, outside the surrounding try. It copies a fixed plain-text
                    // value with a fixed label to the clipboard, shows a long toast, then signals
                    // the host.
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("微信公众号", "DemoHealthAccount");
                    clipboardManager.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "微信公众号已复制到剪切板", Toast.LENGTH_LONG).show();
                    if (activity instanceof DoneCallback) {
                        ((DoneCallback) activity).onDone();
                    }
                }
            });


            // Hidden on every path here, yet still routed to onClick, which is how the R.id.fit
            // branch in onEventMainThread gets its id if the row is ever shown.
            rootView.findViewById(R.id.fit).setVisibility(View.GONE);
            rootView.findViewById(R.id.fit).setOnClickListener(SlideMenuFragment.this);
            // Compares only country codes, so any locale whose country is TW shows the banner,
            // whatever its language.
            rootView.findViewById(R.id.line_banner).setVisibility(Locale.getDefault().getCountry().equalsIgnoreCase(Locale.TAIWAN.getCountry()) ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.line_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on click, outside the surrounding try, so an exception from
                    // startActivity here reaches the click dispatch instead of being caught.
                    Intent lineIntent = new Intent(Intent.ACTION_VIEW);
                    lineIntent.setData(Uri.parse("http://line.me/R/ti/g/exampleGroupId"));
                    getActivity().startActivity(lineIntent);

                    if (activity instanceof DoneCallback) {
                        ((DoneCallback) activity).onDone();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events are delivered only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so no event is handled once stopping begins.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Greenrobot EventBus calls this by its name on the main thread for each posted ModeEvent.
     */
    public void onEventMainThread(ModeEvent modeEvent) {

        // Any other mode is ignored and leaves selectedMenuId unchanged for a later mode 1 event.
        if (modeEvent.getMode() == 1) {
            // Stands outside the else-if chain, but selectedMenuId holds a single id, so at most
            // one branch below matches alongside it.
            if (R.id.sl_home == selectedMenuId && !(activity instanceof DashboardActivity)) {
                Intent dashboardIntent = new Intent(activity, DashboardActivity.class);
                // With CLEAR_TOP, an instance already in the task is brought forward and the
                // activities above it finish.
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(dashboardIntent);
            }

            if (R.id.sl_profile == selectedMenuId) {
                if (!(activity instanceof CalendarPlanActivity)) {
                    Intent calendarIntent = new Intent(activity, CalendarPlanActivity.class);
                    calendarIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(calendarIntent);
                }

            } else if (R.id.sl_setting == selectedMenuId) {

                if (!(activity instanceof SettingActivity)) {
                    Intent settingIntent = new Intent(activity, SettingActivity.class);
                    settingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(settingIntent);
                }

            } else if (R.id.sl_log == selectedMenuId) {

                if (!(activity instanceof LogActivity)) {
                    Intent logIntent = new Intent(activity, LogActivity.class);
                    logIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(logIntent);
                }
            } else if (R.id.sl_sync == selectedMenuId) {
                // Skipped while the host is either the backup or the login screen. Sign-in state
                // picks the target, started through the fragment without CLEAR_TOP.
                if (!(activity instanceof SocialBackupActivity) && !(activity instanceof SocialLoginActivity)) {

                    if (FirebaseUtil.isSignedIn()) {
                        startActivity(new Intent(getActivity(), SocialBackupActivity.class));
                    } else {
                        Intent socialLoginIntent = new Intent(getActivity(), SocialLoginActivity.class);
                        // The login screen receives PARAM_REQUEST_TOKEN set to true.
                        socialLoginIntent.putExtra("PARAM_REQUEST_TOKEN", Boolean.TRUE);
                        startActivity(socialLoginIntent);
                    }

                }

            } else if (R.id.sl_resource == selectedMenuId) {
                if (!(activity instanceof ResourceActivity)) {
                    Intent resIntent = new Intent(activity, ResourceActivity.class);
                    resIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(resIntent);
                }
            } else if (R.id.sl_rate == selectedMenuId) {

                // Opens the store page for this app's own package; no host check, so it opens on
                // every matching event.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                getActivity().startActivity(marketIntent);

            } else if (R.id.sl_photo == selectedMenuId) {

                if (!(activity instanceof ToolActivity)) {
                    Intent galleryIntent = new Intent(activity, ToolActivity.class);
                    galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(galleryIntent);
                }

            } else if (R.id.sl_pro == selectedMenuId) {

                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the store page of a fixed package name rather than this app's own.
                marketIntent.setData(Uri.parse("market://details?id=com.valberen.dietplan.weight.plug.ads"));
                getActivity().startActivity(marketIntent);

            } else if (R.id.sl_invite == selectedMenuId) {
                doNothing();

            } else if (R.id.fit == selectedMenuId) {
                // No host check and no flags, so each matching event starts a new FitnessActivity.
                getActivity().startActivity(new Intent(getActivity(), FitnessActivity.class));
            }

        }

    }

    private void doNothing() {
    }
}
