/*
 * Shows a weight-progress summary built from the first weight entry, the latest weight entry and
 * the current goal, and can share a picture of it. onCreateView fills in the day and weight
 * figures, then fills a ViewPager with a progress page, plus a trend page when enough recent
 * weights exist. While the fragment is started it listens on the default EventBus. An OffsetEvent
 * with offset 20 checks the storage write permission and runs shareScreenshot, which renders
 * contentView to a JPEG file and passes the file's path through shareHandler to open a share
 * chooser.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.pager.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AnalysisFragment extends Fragment {

    /**
     * The themed content area that shareScreenshot captures; it is null until setupViews runs, so
     * a share needs the view to have been created first.
     */
    private View contentView;
    private int totalDays = 0;
    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates the
     * fragment. shareScreenshot hands it the saved file path under the key PARAM_PATH.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String path = msg.getData().getString("PARAM_PATH");
                // A missing path, or a file that no longer exists, ends the share quietly with no
                // message to the user.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // (the package name plus .service.GenericFileProvider) matches a provider declared
                // for the app that covers the file's folder. That exception lands in the catch
                // below, which shows msg_error.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getActivity(),
                        getActivity().getApplicationContext().getPackageName()+".service.GenericFileProvider",
                        file));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_share_prg));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.label_send_file)));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity()
                        , getActivity().getString(R.string.msg_error)
                        , Toast.LENGTH_LONG).show();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis, container, false);
        ButterKnife.bind(this, view);
        setupViews(view);
        return view;
    }

    private void setupViews(final View view) {
        // The saved theme index, 0 when none was stored, picks the primary color for both the
        // outer container and the captured content.
        int currentTheme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
        view.findViewById(R.id.container).setBackgroundColor(ThemeUtils.getPrimaryColor(currentTheme));
        view.findViewById(R.id.content).setBackgroundColor(ThemeUtils.getPrimaryColor(currentTheme));
        contentView = view.findViewById(R.id.content);
        contentView.setDrawingCacheEnabled(true);
        final TextView totalDaysText = (TextView) view.findViewById(R.id.prg_day_total);
        ImageView iconTotal = (ImageView) view.findViewById(R.id.ic_trend_total);
        TextView weightTotalText = (TextView) view.findViewById(R.id.prg_trend_total);
        TextView goalDaysLabel = (TextView) view.findViewById(R.id.prg_day_goal);
        ImageView iconGoal = (ImageView) view.findViewById(R.id.ic_trend_goal);
        TextView weightRemainText = (TextView) view.findViewById(R.id.prg_trend_goal);
        final Goal goal = GoalQuery.getGoal();
        final Weight first = WeightRepository.getFirstWeight(getActivity());
        final Weight last = WeightRepository.getLatestWeight();

        // daysGoal counts from the first entry to the goal's target date, so daysGoal - totalDays
        // is the number of days left; for example, 90 and 30 show 60.
        int daysGoal = AppUtils.daysBetween(goal.getTargetDate(), first.getDateAddedValue());
        this.totalDays = AppUtils.daysBetween(last.getDateAddedValue(), first.getDateAddedValue());
        totalDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDays)));
        goalDaysLabel.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(daysGoal - totalDays)));
        // INVISIBLE rather than GONE keeps the label's space, so a zero or negative day count
        // leaves a blank gap instead of shifting the layout.
        totalDaysText.setVisibility(totalDays > 0 ? View.VISIBLE : View.INVISIBLE);
        goalDaysLabel.setVisibility(daysGoal - totalDays > 0 ? View.VISIBLE : View.INVISIBLE);

        // The sign picks the arrow and the absolute value is shown. First 80 and last 76 give -4,
        // shown as 4 with the down arrow; a change of exactly 0 also gets the down arrow.
        double totalWeightChange = AppUtils.subtract(last.getWeight(), first.getWeight());
        weightTotalText.setText(AppUtils.formatNumber(Math.abs(totalWeightChange)));
        iconTotal.setImageResource(totalWeightChange > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);

        // The remaining change is target minus latest; target 70 and latest 76 give -6, shown as 6
        // with the down arrow.
        double goalWeightChange = AppUtils.subtract(goal.getTargetWeight(), last.getWeight());
        weightRemainText.setText(AppUtils.formatNumber(Math.abs(goalWeightChange)));
        iconGoal.setImageResource(goalWeightChange > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setVisibility(View.GONE);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ProgressFragment2(), getString(R.string.label_progress));
        // The trend page and the page indicator appear only when the last-30 query returns more
        // than 2 weights. Otherwise the pager holds the progress page alone, with an offscreen
        // limit of 1, and the indicator stays GONE.
        List<Weight> trends = WeightRepository.getRecentWeights(30);
        if(trends != null && trends.size() > 2) {
            adapter.addFragment(new WeightTrendFragment(), getString(R.string.label_trend_analysis));
            indicator.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit((trends != null && trends.size() > 2)?2:1);
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);

        view.findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts offset 35 when the first and latest entries have the same dateAdded by ==,
                // and 31 otherwise; other EventBus subscribers act on it.
                EventBus.getDefault().post(new OffsetEvent(first.getDateAdded() == last.getDateAdded() ? 35 : 31));
            }
        });
    }

    private void shareScreenshot() {
        try {
            Bitmap pic = captureView(contentView);
            // The picture is always written to WeightTrack/share.jpg under the external storage
            // root, replacing any earlier one; mkdir creates only that one folder level.
            String path = Environment.getExternalStorageDirectory().toString() + "/WeightTrack";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir, "share.jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // try-with-resources closes the stream before the path is posted to the handler.
            try (FileOutputStream out = new FileOutputStream(file)) {
                pic.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            Message notifyUser = new Message();
            notifyUser.setData(new Bundle());
            notifyUser.getData().putString("PARAM_PATH", file.getAbsolutePath());
            // Going through shareHandler starts the chooser as a separate message after this
            // method returns.
            shareHandler.sendMessage(notifyUser);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), R.string.msg_save_fail, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means share events arrive only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers this method on the main thread because of its name; offsets other than 20
     * are ignored.
     */
    public void onEventMainThread(OffsetEvent event) {
        if (event.getOffset() == 20) {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When the permission is missing, this only asks for it with request code 10004.
                // No screenshot is taken on this event, so sharing needs a later event after the
                // permission is granted.
                EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_share_write), 10004, perms);
            } else {
                shareScreenshot();
            }
        }
    }

    /**
     * The bitmap uses the view's current width and height, so the view must already be laid out;
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
     */
    public static Bitmap captureView(View v) {
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        Drawable background = v.getBackground();
        // The background, or plain white when the view has none, is drawn first so the picture has
        // an opaque base under any transparent parts of the view.
        if (background != null) {
            background.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);

        return screenshot;
    }

    /**
     * Pager adapter over fragments created in advance. addFragment grows the fragments and titles
     * lists together, so one position indexes both, and every page must be added before
     * setAdapter, as setupViews does.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
