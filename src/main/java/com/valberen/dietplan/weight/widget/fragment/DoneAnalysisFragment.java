/*
 * Builds a summary screen that compares the first and latest body-fat entries with the track plan
 * and the goal date. It hosts a pager with a progress page and, when there is enough history, a
 * trend page, and it can share a JPEG snapshot of the summary area. setupViews reads every value
 * once, when the view is created. The continue button and share requests travel over the default
 * EventBus as OffsetEvent posts, which the fragment receives only between onStart and onStop. An
 * offset of 20 either asks for storage permission or runs shareImage, which captures contentView,
 * writes it to a file and hands the path to shareHandler to open the chooser.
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
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.pager.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

public class DoneAnalysisFragment extends Fragment {

    /**
     * The summary area that captureView turns into the shared bitmap; it is assigned in
     * setupViews, so sharing before the view exists has nothing to capture.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.done_analysis, container, false);
        // Binding happens before setupViews so that any bound fields exist when the views are
        // filled.
        ButterKnife.bind(this, v);

        setupViews(v);

        return v;
    }

    private void setupViews(View v) {
        // The stored theme index picks the colours used by ThemeUtils; 0 is used when nothing is
        // saved.
        int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
        // theme
        v.findViewById(R.id.container).setBackgroundColor(ThemeUtils.getPrimaryColor(theme));
        contentView =  v.findViewById(R.id.content);
        contentView.setBackgroundColor(ThemeUtils.getPrimaryColor(theme));
        // get content view
        contentView = v.findViewById(R.id.content);
        contentView.setDrawingCacheEnabled(true);

        // show total progress, $ days
        final TextView dayTotal = (TextView) v.findViewById(R.id.prg_day_total);
        final ImageView ic_trend_total = (ImageView) v.findViewById(R.id.ic_trend_total);
        final TextView trendTotal = (TextView) v.findViewById(R.id.prg_trend_total);
        // show progress to date, $ days
        final TextView dayGoal = (TextView) v.findViewById(R.id.prg_day_goal);
        final ImageView ic_trend_goal = (ImageView) v.findViewById(R.id.ic_trend_goal);
        final TextView trendGoal = (TextView) v.findViewById(R.id.prg_trend_goal);

        // get track plan
        TrackPlan plan = TrackPlanDao.getPlan(1);
        Weight weightProgress = WeightRepository.getLatestWeight(getActivity());
        // The first entry is looked up by the fat column, so both day counts and both trends are
        // measured from the first fat reading.
        Weight weightInitial = WeightRepository.getFirstWeight(Weight.COL_FAT);

        // fill to progress data set
        int dayCount = AppUtils.daysBetween(weightInitial.getDateAddedValue(), weightProgress.getDateAddedValue());
        // Days between the goal target date and the first entry, shown with the same message
        // template; a count of zero or less leaves the label invisible.
        int dayGoalCount = AppUtils.daysBetween(GoalQuery.getGoal().getTargetDate(), weightInitial.getDateAddedValue());

        // total day, progress and trend to date
        dayTotal.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(dayCount)));
        dayTotal.setVisibility(dayCount>0?View.VISIBLE:View.INVISIBLE);
        dayGoal.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(dayGoalCount)));
        dayGoal.setVisibility(dayGoalCount>0?View.VISIBLE:View.INVISIBLE);

        // total progress
        double progressTotal = AppUtils.subtract(weightProgress.getFat(), plan.getStartValue());
        trendTotal.setText(AppUtils.formatNumber(Math.abs(progressTotal))+"%");
        ic_trend_total.setImageResource(progressTotal>0?R.drawable.ic_arrow_upward_white_24dp:R.drawable.ic_arrow_downward_white_24dp);

        // goal progress
        double progressGoal = AppUtils.subtract(plan.getEndValue(), weightInitial.getFat());
        trendGoal.setText(AppUtils.formatNumber(Math.abs(progressGoal))+"%");
        ic_trend_goal.setImageResource(progressGoal>0?R.drawable.ic_arrow_upward_white_24dp:R.drawable.ic_arrow_downward_white_24dp);

        // view pager
        final CirclePageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        // The indicator starts hidden and is shown only when a second page is added, so a
        // single-page pager shows no dots.
        indicator.setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());

        // add page to view pager
        Fragment progressFrag = new ProgressFragment();
        adapter.addFragment(progressFrag, getString(R.string.label_progress));
        // show trend analysis
        List<Weight> weights = WeightRepository.getRecentWeights(30, Weight.COL_FAT);
        if (weights != null && weights.size()>2){
            Fragment trendFrag = new TrendFragment();
            adapter.addFragment(trendFrag, getString(R.string.label_trend_analysis));
            indicator.setVisibility(View.VISIBLE);
        }


        // bind data
        viewPager.setAdapter(adapter);
        // Keeps every page alive: a limit of 1 when only the progress page exists, and 2 when the
        // trend page was added.
        viewPager.setOffscreenPageLimit(weights == null || weights.size()<=2?1:2);
        viewPager.setCurrentItem(0);
        // indicator
        indicator.setViewPager(viewPager);
        // buttone click
        v.findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two dates are compared with ==, and the result picks offset 35 or 31. The
                // event's receiver decides what each offset means.
                if (weightProgress.getDateAdded() == weightInitial.getDateAdded()){
                    EventBus.getDefault().post(new OffsetEvent(35));
                } else {
                    EventBus.getDefault().post(new OffsetEvent(31));
                }
            }
        });
    }

    /**
     * Holds pages and titles in two parallel lists that addFragment keeps index-aligned. Every
     * page is added before setAdapter because the adapter never calls notifyDataSetChanged.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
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

    // === share image ===

    // send image
    private Handler shareHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            try {

                String path = msg.getData().getString("PARAM_PATH");
                if(TextUtils.isEmpty(path)) return;
                File file = new File(path);

                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // The authority string must match a FileProvider declared for the app; the
                    // read-URI grant flag lets the receiving app open the content URI.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.valberen.dietplan.pro.wwpoints.service.GenericFileProvider", file));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_share_prg));
                    startActivity(Intent.createChooser(intent, getString(R.string.label_send_file)));
                }
            }catch (Exception e){
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_error), Toast.LENGTH_LONG).show();
            }

        }
    };

    // share image to other apps
    private void shareImage() {

        try {
            // share image
            Bitmap b = captureView(contentView);
            File filepath = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
            if (!filepath.exists()) {
                filepath.mkdir();
            }
            final File localFile = new File(filepath, "share.jpg");
            // if the file exsits already
            if (localFile.exists()) {
                // The old file is deleted and recreated so a new snapshot never appends to an
                // earlier one.
                localFile.delete();
            }

            // create new file
            localFile.createNewFile();
            // try-with-resources closes the stream before the path is sent, so the file is
            // complete when the chooser reads it.
            try (FileOutputStream out = new FileOutputStream(localFile)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }

            // send message
            Message msg = new Message();
            msg.setData(new Bundle());
            msg.getData().putString("PARAM_PATH",  localFile.getAbsolutePath());
            shareHandler.sendMessage(msg);

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.msg_save_fail, Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means offset events posted while the
        // fragment is stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Event: send to other app
     */
    public void onEventMainThread(OffsetEvent event) {

        // share image to other apps
        if(event.getOffset()==20) {

            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_share_write),
                        10004, perms);
            } else {
                shareImage();
            }

        }

    }


    //
    // Others
    //

    public static Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        v.draw(c);

        return bitmap;
    }

}
