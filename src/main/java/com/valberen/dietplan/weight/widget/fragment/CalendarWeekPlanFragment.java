/*
 * Shows diet-plan entries (photos, diaries, weights, meals and links) for a day, week or month
 * around currentDate, and lets the user add, open, share, delete and filter them from one bottom
 * sheet. Clicks on the arrows, the date, the period and the filters change currentDate, period or
 * filterId and then post to refreshHandler, which reloads the CalendarAdapter and the header
 * labels. updateMenus switches the sheet between an add menu (floating button), an edit menu (a
 * SessionEvent selecting an item) and a filter menu (the category bar), and a mask covers the list
 * whenever the sheet is not collapsed. Camera and gallery results with codes 1888 and 1890 start
 * AsyncTasks that copy the photo to a WeightTrack folder, save an Image and may start the sync
 * service; currentPhotoPath carries the camera file from takePhoto to the capture task. The meal,
 * food and calendar dialogs are built once and reused, and the fragment posts and receives
 * EventBus events only between onStart and onStop.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.CommentFragmentActivity;
import com.valberen.dietplan.weight.activity.ImageActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.SessionEvent;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.discover.ui.FitnessFragment;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.service.ImageSyncUpService;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.joda.time.DateTime;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Relies on onCreateView running before onResume, onStart and any click, because refresh, the
 * event handlers and all listeners use the views and the adapter it sets up.
 */
public class CalendarWeekPlanFragment extends Fragment {


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Supplies one row per date of the current range; loadItems fills it, and getDateAt,
     * indexOfDate and getItemCount read that range back for the header and the scroll position.
     */
    private CalendarAdapter adapter;


    private TextView periodText, dateText, yearText, titleText;
    private ImageView filterIcon;
    private PopupMenu periodMenu;

    /**
     * Hosts the add, edit and filter menus; with a peek height of 0, collapsing hides the sheet
     * completely.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Range length: 1 is a day, 2 a week, and any other value a month. It is loaded from and saved
     * to the PARAM_CALENDAR_PLAN_PERIOD preference.
     */
    private int period = 2;
    /**
     * Holds the view id of the last filter item clicked. The same id goes to the adapter and picks
     * the tinted icon, so a new filter needs a matching menu_filter_* view and a branch in
     * updateFilterIcons.
     */
    private long filterId = R.id.menu_filter_all;
    /**
     * Anchor date of the shown range: the arrows move it by one period, the date dialog replaces
     * it, and the add pickers start their Calendar from it.
     */
    private Date currentDate = new Date();

    /**
     * updateMenus shows or hides the edit items per category; mask dims the list while the sheet
     * is open and closes the sheet when tapped.
     */
    private View addMenu, editMenu, editChangeItem, editDetailItem, editShareItem, editDeleteItem, mask;
    private View filterMenu;
    private android.view.View periodView;

    /**
     * Item last chosen through a SessionEvent with id 10. The edit actions act on it, and
     * collapsing the sheet does not clear it.
     */
    private Image selectedImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar_week_plan, container, false);
        // Binds the @OnClick methods below to their views in this layout.
        ButterKnife.bind(this, rootView);
        // The period has to be read before the first refresh in onResume so that the saved range
        // is used; the default 2 gives a week.
        period = AppUtils.getInt(getContext(), "PARAM_CALENDAR_PLAN_PERIOD", 2);
        // The adapter has to exist before initViews, which attaches it to the RecyclerView.
        adapter = new CalendarAdapter(getContext());
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so entries saved in other activities appear.
        refresh();
    }

    private void initViews(View rootView) {

        periodView = rootView.findViewById(R.id.period);
        periodText = (TextView) rootView.findViewById(R.id.text_period);
        dateText = (TextView) rootView.findViewById(R.id.text_date);
        yearText = (TextView) rootView.findViewById(R.id.text_year);
        titleText = (TextView) rootView.findViewById(R.id.title);
        filterIcon = (ImageView) rootView.findViewById(R.id.ic_cate_filter);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        layoutManager = new LinearLayoutManager(getActivity().getBaseContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to seven detached rows cached, so short scrolls reuse them without rebinding.
        recyclerView.setItemViewCacheSize(7);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(adapter);

        mask = rootView.findViewById(R.id.mask);
        // Tapping the mask collapses the sheet; bottomSheet is assigned just below, before any tap
        // can happen.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet));
        // Because the peek height is zero, a collapsed sheet is fully hidden, and every action
        // closes the sheet by collapsing it.
        bottomSheet.setPeekHeight(0);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The mask follows the sheet: any state other than collapsed, including dragging
                // and settling, keeps it visible.
                mask.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });


        rootView.findViewById(R.id.btn_float_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the mask at once instead of waiting for the state callback.
                mask.setVisibility(View.VISIBLE);
                // Passing null shows only the add menu and leaves the edit items as the last
                // selection set them.
                updateMenus(1, null);
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        rootView.findViewById(R.id.menu_add_photo_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Checks only storage, but requests camera and storage together under code 1891,
                // which differs from the 1892 of the camera flow; with storage granted, the
                // gallery opens directly.
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_camera), 1891, perms);
                } else
                    pickImage();
            }
        });

        rootView.findViewById(R.id.menu_add_photo_take).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Both permissions are required before the camera flow; if either is missing they
                // are requested with code 1892 and no photo is taken from this click.
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_camera), 1892, perms);
                } else
                    takePhoto();
            }
        });

        rootView.findViewById(R.id.menu_add_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                DatePickerDialog.OnDateSetListener dialogListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // set day of month , month and year value in the edit text
                        Calendar cal = Calendar.getInstance();
                        // Starts from currentDate, then replaces the date and sets the time to
                        // 12:00:00, so the diary entry gets noon of the picked day; the
                        // milliseconds stay those of currentDate.
                        cal.setTime(currentDate);
                        // set day of month , month and year value in the edit text
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        cal.set(Calendar.HOUR_OF_DAY, 12);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        Date dayDate = cal.getTime();

                        // The new diary is not saved here. showDiaryDialog stores it only when the
                        // user sends non-empty text, so cancelling leaves nothing behind.
                        Image item = new Image();
                        item.setDateAdded(AppUtils.toDateValue(dayDate));
                        item.setTimeAdded(dayDate.getTime());
                        // Category 5 is the diary type that the edit menu, the title and the
                        // change action test for.
                        item.setCate(5l);
                        showDiaryDialog(item);
                    }

                };
                // The picker opens on today, not on currentDate; only onDateSet uses currentDate.
                Calendar cal = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()),
                        dialogListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        rootView.findViewById(R.id.menu_add_diet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                DatePickerDialog.OnDateSetListener dialogListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(currentDate);
                        // set day of month , month and year value in the edit text
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        cal.set(Calendar.HOUR_OF_DAY, 12);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        // Uses the same noon-of-the-picked-day conversion as the diary flow; that
                        // day value becomes the createdAt passed to the meal and food pickers.
                        showMealPicker(AppUtils.toDateValue(cal.getTime()));
                    }

                };
                Calendar cal = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()),
                        dialogListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        rootView.findViewById(R.id.menu_add_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fitness screen inside the generic host activity, passing the
                // fragment's class name in PARAM_FRAGMENT.
                Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
                intent.putExtra("PARAM_FRAGMENT", FitnessFragment.class.getCanonicalName());
                startActivity(intent);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        rootView.findViewById(R.id.menu_edit_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only diaries can be edited; for other categories updateMenus hides this item,
                // and a click here does nothing but close the sheet.
                if (selectedImage != null && selectedImage.getCate() == 5l) {
                    showDiaryDialog(selectedImage);
                }
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        rootView.findViewById(R.id.menu_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Delete
                if (selectedImage != null) {
                    // Removes the item through deleteWithSync, then posts to the handler to reload
                    // the list.
                    selectedImage.deleteWithSync();
                    refreshHandler.sendEmptyMessage(0);
                }
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        rootView.findViewById(R.id.menu_edit_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (selectedImage == null)
                    return;

                // Each category opens its own detail: 4 the image screen by id, 6 the weight
                // editor, 2 and 3 the reference link, and 1 the link or else the food calendar
                // chooser. Category 5 has no branch, and updateMenus hides this item for diaries.
                if (selectedImage.getCate() == 4L) {
                    Intent intent = new Intent(getContext(), ImageActivity.class);
                    intent.putExtra("PARAM_ID", selectedImage.getId());
                    startActivity(intent);
                } else if (selectedImage.getCate() == 6L) {
                    Intent fullscreenIntent = new Intent(getActivity(), WeightInputActivity.class);
                    // Category 6 entries need a linked weight item, and the weight screen receives
                    // that item's id, not the image id.
                    fullscreenIntent.putExtra("PARAM_ID", selectedImage.getWeightItem().getId());
                    startActivity(fullscreenIntent);
                } else if (selectedImage.getCate() == 3l) {

                    String uri = selectedImage.getReference();
                    if (!TextUtils.isEmpty(uri)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(browserIntent);
                    }

                } else if (selectedImage.getCate() == 1l) {
                    String uri = selectedImage.getReference();
                    if (!TextUtils.isEmpty(uri)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(browserIntent);
                    } else if (!TextUtils.isEmpty(selectedImage.getFoodNo())) {
                        showCalendarSelect(selectedImage.getId());
                    } else
                        Toast.makeText(getActivity(), R.string.msg_no_detail, Toast.LENGTH_SHORT).show();
                } else if (selectedImage.getCate() == 2L) {
                    String uri = selectedImage.getReference();
                    if (!TextUtils.isEmpty(uri)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(browserIntent);
                    }
                }

            }
        });

        rootView.findViewById(R.id.menu_edit_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // Sharing uses the in-memory bytes first and the file path second; with neither
                // there is nothing to share and only the sheet closes.
                byte[] originalImage = selectedImage.getImage();
                if (originalImage == null && TextUtils.isEmpty(selectedImage.getFile()))
                    return;

                Bitmap bitmap = originalImage != null ?
                        BitmapFactory.decodeByteArray(originalImage, 0, originalImage.length) :
                        BitmapFactory.decodeFile(selectedImage.getFile());

                // insertImage writes the bitmap into the shared gallery and returns its content
                // URI as a string; the send intent carries that URI as EXTRA_STREAM.
                String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                        bitmap, getContext().getString(R.string.title_photo), null);
                Uri uri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                intent.setType("image/png");
                getActivity().startActivity(intent);
            }
        });

        //Filter Menu
        rootView.findViewById(R.id.menu_filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // The clicked view's own id becomes the filter, so the six filter listeners differ
                // only in the view each is attached to.
                filterId = view.getId();
                refreshHandler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                refreshHandler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_diet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                refreshHandler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                refreshHandler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                refreshHandler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.menu_filter_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterId = view.getId();
                refreshHandler.sendEmptyMessage(0);
            }
        });

        rootView.findViewById(R.id.layout_cate_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the filter menu and tints its icons for the current filterId before the
                // sheet opens.
                updateMenus(3, null);
                updateFilterIcons();
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Default grey for the header filter icon; updateFilterIcons applies the same grey again
        // on every refresh.
        filterIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkgrey), PorterDuff.Mode.SRC_ATOP);

        View floatButton = rootView.findViewById(R.id.btn_float_add);
        // From API 23 the color list is resolved against the fragment's theme, while older
        // versions use the overload without a theme and ViewCompat. The color comes from the
        // PARAM_THEME preference, default 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            floatButton.setBackgroundTintList(getResources().getColorStateList(ThemeUtils.getAbColorRes(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        else
            ViewCompat.setBackgroundTintList(floatButton, getResources().getColorStateList(ThemeUtils.getAbColorRes(AppUtils.getInt(getActivity(), "PARAM_THEME", 0))));

        // Looked up last; they are read only from click and event handlers, which run after
        // initViews returns.
        addMenu = rootView.findViewById(R.id.menu_add);
        editMenu = rootView.findViewById(R.id.menu_edit);
        editChangeItem = rootView.findViewById(R.id.menu_edit_change);
        editDetailItem = rootView.findViewById(R.id.menu_edit_detail);
        editShareItem = rootView.findViewById(R.id.menu_edit_share);
        editDeleteItem = rootView.findViewById(R.id.menu_edit_delete);
        filterMenu = rootView.findViewById(R.id.menu_filter);
    }

    /**
     * Every reload goes through a handler message, so a refresh requested from a click or an event
     * runs on a later pass of the looper.
     */
    private void refresh() {
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Handler on the looper of the thread that creates the fragment; every message, whatever its
     * what value, triggers the same full reload.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Hides the list while the adapter reloads; it fades back in over two seconds at the
            // end.
            recyclerView.setAlpha(0);
            // loadItems builds the rows from currentDate, period and filterId, and the header
            // lines below read the result back, so they have to follow this call.
            adapter.loadItems(currentDate, period, filterId);
            adapter.notifyDataSetChanged();
            if (period == 1)
                periodText.setText(getString(R.string.label_day));
            else if (period == 2)
                periodText.setText(getString(R.string.label_week));
            else
                periodText.setText(getString(R.string.label_month));
            // Header shows the first and last row dates, for a week the formatted first day, then
            // two spaces, a dash, two spaces and the formatted last day.
            dateText.setText(AppUtils.formatDate(adapter.getDateAt(0)) + "  -  " + AppUtils.formatDate(adapter.getDateAt(adapter.getItemCount() - 1)));
            Date firstDay = AppUtils.toDate(adapter.getDateAt(0));
            Calendar cal = Calendar.getInstance();
            cal.setTime(firstDay);
            // The year label uses the first row's year, so a range that crosses a year end shows
            // the earlier year.
            yearText.setText(getString(R.string.label_year) + " " + cal.get(Calendar.YEAR));
            // Scrolls so that the row for currentDate sits 10 pixels below the top.
            int index = adapter.indexOfDate(AppUtils.toDateValue(currentDate));
            layoutManager.scrollToPositionWithOffset(index, 10);
            recyclerView.animate().alpha(1).setDuration(2000);

            // Keeps the header filter icon in step with filterId after every reload.
            updateFilterIcons();
        }

    };

    // index: 1 = add menu, 2 = edit menu, 3 = filter menu
    private void updateMenus(int index, Image image) {

        // For index 1, 2 or 3 exactly one of the three menus is visible; any other index hides all
        // three.
        addMenu.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        editMenu.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        filterMenu.setVisibility(index == 3 ? View.VISIBLE : View.GONE);

        // With no image, the edit items keep the visibility the previous selection left.
        if (image == null)
            return;
        long cate = image.getCate();

        // Per category: change only for diaries (5), detail for 1, 2, 3, 4 and 6, share only for
        // 4, and delete for every category except 6. For example, a category 4 photo shows detail,
        // share and delete but not change.
        editChangeItem.setVisibility(cate == 5l ? View.VISIBLE : View.GONE);
        editDetailItem.setVisibility((cate == 4 || cate == 1 || cate == 6 || cate == 2 || cate == 3 ? View.VISIBLE : View.GONE));
        editShareItem.setVisibility(cate == 4 ? View.VISIBLE : View.GONE);
        editDeleteItem.setVisibility(cate == 6l ? View.GONE : View.VISIBLE);
    }

    private void updateFilterIcons() {

        //setColorFilter
        long filter = filterId;
        // The selected filter icon gets an opaque green and the others a grey; the header icon
        // below always uses the grey.
        int selected = Color.parseColor("#ff2ecc71");
        int unSelected = Color.parseColor("#999a99");

        ((ImageView) filterMenu.findViewById(R.id.ic_menu_filter_all)).setColorFilter(filter == R.id.menu_filter_all ? selected : unSelected, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) filterMenu.findViewById(R.id.ic_menu_filter_weight)).setColorFilter(filter == R.id.menu_filter_weight ? selected : unSelected, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) filterMenu.findViewById(R.id.ic_menu_filter_photo)).setColorFilter(filter == R.id.menu_filter_photo ? selected : unSelected, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) filterMenu.findViewById(R.id.ic_menu_filter_diet)).setColorFilter(filter == R.id.menu_filter_diet ? selected : unSelected, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) filterMenu.findViewById(R.id.ic_menu_filter_exercise)).setColorFilter(filter == R.id.menu_filter_exercise ? selected : unSelected, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) filterMenu.findViewById(R.id.ic_menu_filter_diary)).setColorFilter(filter == R.id.menu_filter_diary ? selected : unSelected, PorterDuff.Mode.SRC_ATOP);

        //SetIcon
        if (filter == R.id.menu_filter_all)
            filterIcon.setImageResource(R.drawable.ic_view_list_grey600_24dp);
        else if (filter == R.id.menu_filter_weight)
            filterIcon.setImageResource(R.drawable.ic_weight);
        else if (filter == R.id.menu_filter_photo)
            filterIcon.setImageResource(R.drawable.ic_collections_grey600_36dp);
        else if (filter == R.id.menu_filter_diet)
            filterIcon.setImageResource(R.drawable.ic_restaurant_menu_grey600);
        else if (filter == R.id.menu_filter_exercise)
            filterIcon.setImageResource(R.drawable.ic_directions_bike_grey600);
        else if (filter == R.id.menu_filter_diary)
            filterIcon.setImageResource(R.drawable.ic_event_note_grey600_36dp);

        // Tints the header icon grey after its image is chosen; if filterId matches none of the
        // six ids, the previous image stays.
        filterIcon.setColorFilter(unSelected, PorterDuff.Mode.SRC_ATOP);
    }

    @OnClick(R.id.period)
    public void clickPeriod() {
        // The popup and its listener are built on the first click and reused afterwards.
        if (periodMenu == null) {
            periodMenu = new PopupMenu(getContext(), periodView);
            MenuInflater inflater = periodMenu.getMenuInflater();
            inflater.inflate(R.menu.calendar_time_popup_menu, periodMenu.getMenu());
            periodMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Any item other than day or week selects month (3). The choice is saved
                    // before the refresh, so the next onCreateView restores it.
                    if (menuItem.getItemId() == R.id.day) {
                        period = 1;
                    } else if (menuItem.getItemId() == R.id.week) {
                        period = 2;
                    } else {
                        period = 3;
                    }
                    AppUtils.putInt(getContext(), "PARAM_CALENDAR_PLAN_PERIOD", period);
                    refresh();
                    return true;
                }
            });
        }
        periodMenu.show();
    }

    /**
     * Moves currentDate back one unit of the current period. Joda clamps month steps to the end of
     * shorter months, so from the 31st, one month back lands on day 30 of a 30-day month. A period
     * outside 1 to 3 leaves the date unchanged but still refreshes.
     */
    @OnClick(2131362667)
    public void clickDatePre() {
        if (period == 1) {
            currentDate = new DateTime(currentDate).minusDays(1).toDate();
        } else if (period == 2) {
            currentDate = new DateTime(currentDate).minusWeeks(1).toDate();
        } else if (period == 3) {
            currentDate = new DateTime(currentDate).minusMonths(1).toDate();
        }
        refresh();
    }

    /**
     * Mirror of clickDatePre, one day, week or month forward; month steps clamp the same way, so
     * the 31st moves to day 30 of a 30-day month.
     */
    @OnClick(2131362675)
    public void clickDateNext() {
        if (period == 1) {
            currentDate = new DateTime(currentDate).plusDays(1).toDate();
        } else if (period == 2) {
            currentDate = new DateTime(currentDate).plusWeeks(1).toDate();
        } else if (period == 3) {
            currentDate = new DateTime(currentDate).plusMonths(1).toDate();
        }
        refresh();
    }

    /**
     * Opens a picker on currentDate's day. The chosen day keeps the current time of day, because
     * the Calendar in onDateSet starts from now and only its year, month and day are set.
     */
    @OnClick(2131362666)
    public void showDateDialog() {

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        int yy = cal.get(Calendar.YEAR);
        int mm = cal.get(Calendar.MONTH);
        int dd = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dialogListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                Calendar cal = Calendar.getInstance();
                // set day of month , month and year value in the edit text
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);

                currentDate = new Date(cal.getTimeInMillis());
                refresh();
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(AppUtils.getDialogContext(getActivity()),
                dialogListener, yy, mm, dd);
        datePickerDialog.show();
    }

    @Override
    public void onPause() {
        // Collapses the sheet so that the menus and the mask are closed when the screen comes
        // back.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes only between onStart and onStop, so events posted while the fragment is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Id 10 with an Image payload selects that item and opens the edit menu, and other payload
     * types are ignored. Id 11 only reloads, and other ids do nothing.
     */
    public void onEventMainThread(SessionEvent event) {
        if (event.getId() == 10L) {
            if (!(event.getPayload() instanceof Image))
                return;

            selectedImage = (Image) event.getPayload();
            mask.setVisibility(View.VISIBLE);
            updateMenus(2, selectedImage);

            // The title defaults to the item's own title; categories 5, 4 and 6 use fixed labels
            // instead.
            String selectedTitle = selectedImage.getTitle();
            if (selectedImage.getCate() == 5L) {
                selectedTitle = getString(R.string.title_card_diary);
            } else if (selectedImage.getCate() == 4L) {
                selectedTitle = getString(R.string.title_photo);
            } else if (selectedImage.getCate() == 6L) {
                selectedTitle = getString(R.string.label_weight);
            }
            titleText.setText(selectedTitle);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else if (event.getId() == 11L) {
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Index 0 opens the diary editor for the given image and then passes through the chain below,
     * where no branch matches 0. Index 4 opens the image screen, 2 and 3 restart the gallery and
     * camera flows, 1 reloads, and 5 reloads and shows the sync-back message.
     */
    public void onEventMainThread(com.valberen.dietplan.weight.activity.event.ImageEvent event) {
        if (event.getIndex() == 0) {
            Image image = event.getImage();
            if (image != null)
                showDiaryDialog(image);

        }

        if (event.getIndex() == 4) {
            Image image = event.getImage();
            if (image != null) {
                Intent intent = new Intent(getContext(), ImageActivity.class);
                intent.putExtra("PARAM_ID", image.getId());
                startActivity(intent);
            }
        } else if (event.getIndex() == 2) {
            pickImage();
        } else if (event.getIndex() == 3) {
            // A partial grant (camera denied) also posts index 3.
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                takePhoto();
        } else if (event.getIndex() == 1) {
            refreshHandler.sendEmptyMessage(0);
        } else if (event.getIndex() == 5) {
            refreshHandler.sendEmptyMessage(0);
            Toast.makeText(getContext(), R.string.msg_sync_back_success, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // These codes match those used in takePhoto (1888) and pickImage (1890); any result other
        // than RESULT_OK is ignored.
        if (requestCode == 1888) {
            if (resultCode == Activity.RESULT_OK) {
                // The capture task gets no arguments. It reads the photo location from
                // currentPhotoPath, which takePhoto set before launching the camera.
                new CameraCaptureTask().execute();
            }
        } else if (requestCode == 1890) {
            if (resultCode == Activity.RESULT_OK) {

                // The pick task uses only the first URI.
                new ImagePickTask().execute(data.getData());

            }
        }
    }

    private void pickImage() {
        // Picks from external images; the request starts on the host activity with code 1890.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(photoPickerIntent, 1890);
    }

    /**
     * Serves both new and existing entries. With a non-null image it saves into that image and
     * turns it into a diary (category 5); with null it creates a fresh diary stamped with the
     * current time.
     */
    private void showDiaryDialog(final Image image) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_diary_add, null);
        final EditText editText = (EditText) view.findViewById(R.id.text);
        // A null image starts empty; otherwise the stored diary text is shown for editing.
        editText.setText(image != null ? image.getDiary() : "");

        editText.setLines(10);
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        builder.setView(view);
        builder.setPositiveButton(R.string.label_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String diary = editText.getText().toString();
                // Empty text saves nothing and shows a message; the dialog is dismissed in both
                // cases.
                if (!TextUtils.isEmpty(diary)) {
                    if (image != null) {
                        image.setDiary(diary);
                        image.setCate(5L);
                        image.saveWithSync();
                    } else {
                        Date now = new Date();
                        Image item = new Image();
                        item.setDateAdded(AppUtils.toDateValue(now));
                        item.setTimeAdded(now.getTime());
                        item.setDiary(diary);
                        item.setCate(5l);
                        item.saveWithSync();
                    }
                    // Reloads after saving so that the new or edited diary appears.
                    refreshHandler.sendEmptyMessage(0);

                    Toast.makeText(getContext(), R.string.msg_save_success, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.msg_empty_msg, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Set by createImageFile and read by the capture task after the camera returns; a second
     * takePhoto before that point overwrites it.
     */
    private String currentPhotoPath;

    /**
     * Launches a camera app only if one can resolve the intent and the target file could be
     * created; the camera writes its output to the FileProvider URI.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // On IOException the stack trace is printed, photoFile stays null, and no camera
                // is started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match the FileProvider authority the app declares.
                Uri photoURI = FileProvider.getUriForFile(getContext(), "com.valberen.dietplan.weight.fileprovider", photoFile);
                // From API 21 the grant flags on the intent are used; older versions grant the URI
                // explicitly to each matching package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                else
                    grantUriPermissions(takePictureIntent, photoURI);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Starts on the host activity with code 1888, the value onActivityResult checks.
                getActivity().startActivityForResult(takePictureIntent, 1888);
            }
        }

    }

    /**
     * Grants read and write on the photo URI to each package whose activity can handle the capture
     * intent, so whichever one runs can write the file.
     */
    private void grantUriPermissions(Intent takePictureIntent, Uri photoURI) {
        List<ResolveInfo> resolvedIntentActivities = getContext().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;
            getContext().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Copies the captured file from app storage into a WeightTrack folder at the root of external
     * storage. Returns the copy's absolute path, or null when the original is missing or the copy
     * fails; the original file is not deleted here.
     */
    private String exportPhotoToFolder() {
        String newPath = null;
        File path = new File(Environment.getExternalStorageDirectory().getPath(), "WeightTrack");
        //create folder
        if (!path.exists()){
            path.mkdir();
        }
        File original = new File(currentPhotoPath);
        //move picture
        if (original.exists()) {
            // Tries again to create the folder if the first mkdir did not take effect.
            if (path.exists() || path.mkdir()) {
                File newFile = new File(path, original.getName());
                // The copy keeps the original file name, including its .jpg suffix.
                if (AppUtils.copyFile(original, newFile))
                    newPath = newFile.getAbsolutePath();
            }
        }

        return newPath;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = String.valueOf(new Date().getTime());
        // Uses a millisecond timestamp as the prefix; createTempFile adds a unique part before the
        // .jpg suffix, so two photos in the same millisecond still get different files.
        String imageFileName = timeStamp;
        // App-specific pictures directory on external storage; the exported copy goes to a
        // different folder.
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored for exportPhotoToFolder and for the capture date lookup in the task.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

/**
 * Copies the content behind a URI into a file, replacing any existing file. Returns false when the
 * old file cannot be deleted, when the resolver gives no stream or when any exception occurs, and
 * returns true once all bytes are written.
 */
private boolean copyUriToFile(Uri uri, File file) {
    try {
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        file.createNewFile();

        // Reads in 1024-byte chunks, and each write is trimmed to the count actually read; for
        // example, a 2500-byte image is written as 1024, 1024 and 452 bytes.
        final byte[] buf = new byte[1024];
        int offsetRead = 0;
        final InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Stops at the end of the stream (-1) and also on a read of zero bytes.
            while ((offsetRead = inputStream.read(buf)) > 0) {
                // 需要考虑最后一次读文件时的真实文件长度
                final byte[] writeBuff = Arrays.copyOfRange(buf, 0, Math.max(0, offsetRead));
                outputStream.write(writeBuff);
            }
        } finally {
            // The nested finally closes the output even if closing the input throws.
            try {
                inputStream.close(); // 释放资源
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
        return true;
    } catch (Exception e) {
        e.printStackTrace();
    }
    return false;
}

    /**
     * Returns the capture time in milliseconds from the media store, falling back to the
     * modification time, then to the date added, then to now. If the query returns no row, the
     * result is 0.
     */
    public long getPhotoDateTaken(Uri uri) {
        long photoTakenTimeMillis = 0;
        Cursor cur = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.DATE_ADDED}, null, null, null);
        if (cur.moveToFirst()) {
            int dateTakenIndex = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            photoTakenTimeMillis = cur.getLong(dateTakenIndex);
            // DATE_MODIFIED and DATE_ADDED are stored in seconds
            if (photoTakenTimeMillis == 0) {
                int dateModifiedIndex = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                // For example, 1000 seconds becomes 1,000,000 milliseconds.
                photoTakenTimeMillis = cur.getLong(dateModifiedIndex) * 1000L;
            }
            if (photoTakenTimeMillis == 0) {
                int dateAddedIndex = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
                photoTakenTimeMillis = cur.getLong(dateAddedIndex) * 1000L;
            }
            if (photoTakenTimeMillis == 0) {
                // Last fallback, so an entry with no usable dates lands on today.
                photoTakenTimeMillis = System.currentTimeMillis();
            }
        }
        cur.close();
        return photoTakenTimeMillis;
    }

    /**
     * Saves a camera photo in the background: onPreExecute shows a progress dialog, doInBackground
     * exports and stores the image, and onPostExecute reloads the adapter and dismisses the
     * dialog.
     */
    class CameraCaptureTask extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog progressDialog;

        CameraCaptureTask() {
            // Created in the constructor, which runs on the main thread where execute is called.
            progressDialog = new ProgressDialog(getContext());
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return saveCameraImage(strings);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaved(result);
        }


        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getContext().getString(R.string.msg_processing));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }

        /**
         * Exports the captured photo and stores an Image dated by the file's modification time. If
         * the export gives no path, nothing is stored; the return value is true in both cases, and
         * onSaved does not read it.
         */
        protected Boolean saveCameraImage(String... urls) {

            String selectedFile = exportPhotoToFolder();
            if (TextUtils.isEmpty(selectedFile))
                return true;

            // File.lastModified returns 0 when the file cannot be read; in that case the exported
            // copy's time is used.
            Date date = new Date(new File(currentPhotoPath).lastModified());
            if (date.getTime() == 0) {
                date = new Date(new File(selectedFile).lastModified());
            }

            // The day key from AppUtils.toDateValue goes into dateAdded and the exact time into
            // timeAdded, as for diary entries.
            long dateKey = AppUtils.toDateValue(date);
            Image item = new Image();
            item.setDateAdded(dateKey);
            item.setTimeAdded(date.getTime());
            item.setFile(selectedFile);
            // Plain save; the sync service is then started only when it is not already running and
            // the user is signed in.
            item.save();
            // The adapter reloads and notifies the list in onSaved, on the main thread.
            if (!AppUtils.isServiceRunning(getActivity(), ImageSyncUpService.class.getName()))
                if (FirebaseUtil.isSignedIn())
                    getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
            return true;
        }

        /**
         * Reloads with the current range and filter; unlike the handler, it does not update the
         * headers or scroll.
         */
        protected void onSaved(Boolean result) {
            adapter.loadItems(currentDate, period, filterId);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

    }

    /**
     * Same three steps as CameraCaptureTask for a gallery pick: copy the picked content to a new
     * file, store an Image dated by the photo's capture time, then reload.
     */
    class ImagePickTask extends AsyncTask<Uri, Void, Boolean> {

        private final ProgressDialog progressDialog;

        ImagePickTask() {
            progressDialog = new ProgressDialog(getContext());
        }

        @Override
        protected Boolean doInBackground(Uri... uri) {
            return copyPickedImage(uri);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onImported(result);
        }


        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_processing));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }

        /**
         * Returns false when no URI is given or the copy fails. On success it stores the item and
         * may start the sync service, as the camera path does.
         */
        protected Boolean copyPickedImage(Uri... uris) {

            if (uris == null || uris.length == 0)
                return false;

            //create newFile
            File path = new File(Environment.getExternalStorageDirectory().getPath(), "WeightTrack");
            if (!path.exists()){
                path.mkdir();
            }

            // The new file is named by the current milliseconds, with no extension, in the same
            // WeightTrack folder the camera export uses.
            File newFile = new File(path, String.valueOf(System.currentTimeMillis()));
            Uri uri = uris[0];


            if (copyUriToFile(uri, newFile)) {
                // Queries the original URI, not the copy, so the media store's capture time is
                // used.
                Date date = new Date(getPhotoDateTaken(uri));
                Image item = new Image();
                item.setDateAdded(AppUtils.toDateValue(date));
                item.setTimeAdded(date.getTime());
                item.setFile(newFile.getAbsolutePath());
                item.save();
                if (!AppUtils.isServiceRunning(getActivity(), ImageSyncUpService.class.getName()))
                    if (FirebaseUtil.isSignedIn())
                        getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
                return true;
            }
            return false;
        }

        /**
         * Runs even when the copy failed, and then reloads the unchanged list.
         */
        protected void onImported(Boolean result) {
            adapter.loadItems(currentDate, period, filterId);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

    }


    /**
     * Kept across calls and shown again, so each layout is inflated once per fragment instance.
     */
    private AlertDialog foodPickerDialog;
    private AlertDialog calendarSelectDialog;

    /**
     * Shows the full-screen food picker with an empty title, and puts no data into its view here.
     * It posts a TimingEvent of type 2 with the meal number as startedAt, the day value as
     * createdAt and note 2.
     */
    private void showFoodPicker(long createdAt, int startedAt) {
        if (foodPickerDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            //Title
            String title = "";
            builder.setTitle(title);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View v = inflater.inflate(R.layout.dialog_food_picker, null);
            builder.setView(v);
            foodPickerDialog = builder.show();
        } else {
            foodPickerDialog.show();
        }
        // Resets the window to match parent after every show, because the size is applied after
        // the dialog is shown.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = foodPickerDialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        TimingEvent timingEvent = new TimingEvent(2);
        timingEvent.setStartedAt(startedAt);
        timingEvent.setCreatedAt(createdAt);
        timingEvent.setNote(2l);
        EventBus.getDefault().post(timingEvent);
    }

    /**
     * Loads the stored item again by id and stops if it no longer exists; the local variable hides
     * the field of the same name. It then shows the reused dialog and posts a TimingEvent of type
     * 4 whose elapsed value carries the item id.
     */
    private void showCalendarSelect(long id) {
        Image selectedImage = Image.load(Image.class, id);
        if (selectedImage == null)
            return;

        if (calendarSelectDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            //Title
            String title = "";
            builder.setTitle(title);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View v = inflater.inflate(R.layout.dialog_food_calendar_select, null);
            builder.setView(v);
            calendarSelectDialog = builder.show();
        } else {
            calendarSelectDialog.show();
        }
        TimingEvent event = new TimingEvent(4);
        event.setElapsed(id);
        EventBus.getDefault().post(event);
    }

    private AlertDialog mealDialog;
    private long mealDate;

    /**
     * Offers the five meals in a fixed order. The dialog is built once and then only shown again;
     * the click listener reads the date of the latest call.
     */
    private void showMealPicker(final long date) {
        mealDate = date;

        if (mealDialog == null) {

            String[] items = new String[]{getString(R.string.label_breakfast), getString(R.string.label_lunch), getString(R.string.label_dinner), getString(R.string.label_snack_morning), getString(R.string.label_snack_afternoon)};
            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, items);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                // For example, the fourth row (position 3) resolves to meal 2.
                public void onClick(DialogInterface dialog, int item) {
                    // List positions map to the meal numbers 1 breakfast, 2 morning snack,
                    // 3 lunch, 4 afternoon snack, 5 dinner.
                    showFoodPicker(mealDate, new int[]{1, 3, 5, 2, 4}[item]);
                }
            });
          // Created but not shown here; the show call below covers both the first call and later
          // ones.
          mealDialog = builder.create();
        }
        mealDialog.show();
    }
}
