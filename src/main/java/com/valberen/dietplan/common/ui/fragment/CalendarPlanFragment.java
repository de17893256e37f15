/*
 * Shows one week of the plan at a time, lets the user step a week forward or back, and shares a
 * PNG snapshot of the scrolling content. startDate and endDate are the shared state: refreshWeek
 * sets them to the week holding today, clickNext and clickPrev shift them, and updateTitles then
 * rewrites both headers and posts the start date with code 102. Sharing needs the storage
 * permission; saveSnapshot draws the scroll view into a file and hands a FileProvider URI to
 * shareFile. EventBus events reach this fragment only between onStart and onStop.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.common.ui.event.DateEvent;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class CalendarPlanFragment extends Fragment {

    @BindView(R.id.week_title)
    TextView weekTitle;
    @BindView(R.id.week_detail)
    TextView weekSubTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView scrollView;

    private Calendar startDate;
    private Calendar endDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.calendar_plan_layout, container, false);

        ButterKnife.bind(this, rootView);

        // These month-back and month-forward values only make the fields non-null; refreshWeek
        // overwrites both right after.
        startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);

        endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 1);

        refreshWeek();

        return rootView;
    }

    private void refreshWeek() {
        Calendar today = Calendar.getInstance();

        // The setting is used as a Calendar.DAY_OF_WEEK value; the time of day is never cleared,
        // so startDate and endDate carry the current clock time, not midnight.
        int weekday = PointSettings.getFirstDayOfWeek(getActivity());
        // DAY_OF_WEEK stays inside the locale's calendar week, so a start after today is moved back a week.
        // With a Sunday-first locale on a Sunday, a Monday setting gives the previous Monday.
        today.set(Calendar.DAY_OF_WEEK, weekday);
        // today keeps the current time, so when the chosen weekday is today itself it lands at or
        // before the fresh instance and is kept. Example: on a Wednesday with a Thursday setting,
        // this Thursday is after now, so it becomes last Thursday.
        if (today.after(Calendar.getInstance())) {
            today.add(Calendar.DAY_OF_YEAR, -7);
        }
        startDate.setTimeInMillis(today.getTimeInMillis());

        today.add(Calendar.DAY_OF_YEAR, 6);
        endDate.setTimeInMillis(today.getTimeInMillis());

        DateEvent.post(102, startDate.getTime());

        updateTitles();

        FontManager.applyMuseoSlab(weekTitle);
        FontManager.applyAsapRegular(weekSubTitle);
    }

    @OnClick(R.id.next_button)
    public void clickNext() {
        Calendar thisDate = Calendar.getInstance();
        thisDate.setTimeInMillis(startDate.getTimeInMillis());

        // Works on a copy so startDate changes once. The first-day setting is reapplied after the
        // step, so a changed setting snaps the new start to that weekday; e.g. Monday the 3rd
        // becomes Monday the 10th, ending Sunday the 16th.
        thisDate.add(Calendar.WEEK_OF_YEAR, 1);

        thisDate.set(Calendar.DAY_OF_WEEK, PointSettings.getFirstDayOfWeek(getActivity()));
        startDate.setTimeInMillis(thisDate.getTimeInMillis());

        thisDate.add(Calendar.DAY_OF_YEAR, 6);
        endDate.setTimeInMillis(thisDate.getTimeInMillis());

        updateTitles();
    }

    @OnClick(R.id.prev_button)
    public void clickPrev() {
        Calendar thisDate = Calendar.getInstance();
        thisDate.setTimeInMillis(startDate.getTimeInMillis());

        // Same as clickNext one week back: Monday the 10th becomes Monday the 3rd, ending Sunday
        // the 9th.
        thisDate.add(Calendar.WEEK_OF_YEAR, -1);

        thisDate.set(Calendar.DAY_OF_WEEK, PointSettings.getFirstDayOfWeek(getActivity()));
        startDate.setTimeInMillis(thisDate.getTimeInMillis());

        thisDate.add(Calendar.DAY_OF_YEAR, 6);
        endDate.setTimeInMillis(thisDate.getTimeInMillis());

        updateTitles();
    }

    private void updateTitles() {
        // WEEK_OF_YEAR follows the default locale's week rules, so a start in the last days of
        // December can show as week 1.
        String weekTitleText = "WEEK " + startDate.get(Calendar.WEEK_OF_YEAR);
        String duration =
                AppUtils.formatDate(startDate.getTime()) + " to " + AppUtils.formatDate(endDate.getTime());
        weekTitle.setText(weekTitleText);
        weekSubTitle.setText(duration);

        DateEvent.post(102, startDate.getTime());
    }

    @OnClick(R.id.btn_share)
    public void clickShare() {
        // Without the permission this click only starts the request with code 8002 and returns; no
        // snapshot is taken on it.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "Request write permission to save shared file.", 8002, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        saveSnapshot();
    }

    private void saveSnapshot() {
        FileOutputStream fos = null;
        try {
            String folder = Constants.APP_FOLDER;
            File file = new File(getActivity().getExternalFilesDir(null), folder);
            if (!file.exists()) {
                file.mkdirs();
            }

            File sub = new File(file, "snapshot");
            if (!sub.exists()) {
                sub.mkdirs();
            }

            File destination = new File(sub, Calendar.getInstance().getTimeInMillis() + "_plan.png");
            destination.createNewFile();

            fos = new FileOutputStream(destination);

            int minHeight = 0;

            // full content height, with a white background so the snapshot is not transparent
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                minHeight += scrollView.getChildAt(i).getHeight();
                // The white background stays on the children after the snapshot, so the screen
                // keeps it too.
                scrollView.getChildAt(i).setBackgroundResource(R.color.white);
            }

            // If the view has not been laid out, width or summed height is zero, createBitmap
            // throws, and the catch only prints the trace.
            Bitmap b = Bitmap.createBitmap(scrollView.getWidth(), minHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(b);
            scrollView.draw(canvas);

            b.compress(Bitmap.CompressFormat.PNG, 10, fos);

            fos.flush();
            fos.close();

            //share
            shareFile(FileProvider.getUriForFile(getActivity(), "com.valberen.dietplan.pro.wwpoints.service.GenericFileProvider", destination));
        } catch (Exception e) {
            // Any failure above ends here and is only logged, including getUriForFile rejecting a
            // path the provider does not expose or no app accepting the share intent.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void shareFile(Uri uri) {

        String mimeType = "image/png";

        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        intentShareFile.setType(mimeType);

        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Meal Plan");
        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intentShareFile);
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

    public void onEventMainThread(IntValueEvent event) {
        // Value 101 takes the snapshot directly, without the permission check clickShare performs.
        if (event.getValue() == 101) {
            saveSnapshot();
        }
    }
}
