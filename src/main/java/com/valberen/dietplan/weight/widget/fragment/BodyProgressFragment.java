/*
 * Shows a strip of body progress photos along with the tape measurements recorded for the selected
 * photo's date. It lets the user add photos from the camera or the gallery, delete them, and play
 * all of them as an animated GIF. refreshList, list clicks and deletion set selectedIndex and call
 * updateDisplay, which loads the picture, posts the selection over EventBus and starts
 * LoadMeasureTask. New photos pass from onActivityResult to SaveCameraPhotoTask or
 * ImportImageTask, which write a downsampled JPEG into the WeightTrack folder, save an Image with
 * category 7, may start an upload service and delete any overview GIF so the next play rebuilds
 * it. currentPhotoPath is shared state: createImageFile and copyUriToFile set it, and
 * saveCapturedPhoto reads it.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ImageEvent;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.service.ImageSyncUpService;
import com.valberen.dietplan.weight.service.ImageTempSyncUpService;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.GifEncoder;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.adapter.ImageAdapter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ButterKnife binds the measurement views in onCreateView, so they exist only after that call;
 * initViews looks up the other views by id.
 */
public class BodyProgressFragment extends Fragment {
    /**
     * Backs the horizontal photo strip; refreshList reloads it and moves the selection to its
     * first item.
     */
    private ImageAdapter adapter;
    /**
     * Adapter position of the photo shown in mainImage, or -1 when the list is empty; event
     * handlers check for a non-negative value before they read a photo.
     */
    private int selectedIndex = -1;
    private ImageView mainImage;
    private ImageView placeholderImage;
    private FloatingActionButton btnPlay;
    /**
     * Shown in place of layoutIntro; only one of the two is visible at a time, and hideIntro
     * switches from the intro to this view.
     */
    private View mainContent;
    private View layoutIntro;
    /**
     * Covers the content while the bottom sheet is open; a tap on it hides the sheet, and the
     * sheet callback hides the mask again once the sheet reaches STATE_HIDDEN.
     */
    private View mask;

    /**
     * Label views, tinted with the theme's primary color by applyTextColors.
     */
    @BindView(R.id.neck_label)
    TextView lvNeck;
    /**
     * Value views, filled by LoadMeasureTask.showMeasurements and tinted with the theme's light
     * accent color.
     */
    @BindView(R.id.neck_value)
    TextView tvNeck;
    @BindView(R.id.chest_label)
    TextView lvChest;
    @BindView(R.id.chest_value)
    TextView tvChest;
    @BindView(R.id.hip_label)
    TextView lvHip;
    @BindView(R.id.hip_value)
    TextView tvHip;
    @BindView(R.id.waist_label)
    TextView lvWaist;
    @BindView(R.id.waist_value)
    TextView tvWaist;
    @BindView(R.id.forearm_left_label)
    TextView lvForearmLeft;
    @BindView(R.id.forearm_left_value)
    TextView tvForearmLeft;
    @BindView(R.id.forearm_right_label)
    TextView lvForearmRight;
    @BindView(R.id.forearm_right_value)
    TextView tvForearmRight;
    @BindView(R.id.wrist_left_label)
    TextView lvWristLeft;
    @BindView(R.id.wrist_left_value)
    TextView tvWristLeft;
    @BindView(R.id.wrist_right_label)
    TextView lvWristRight;
    @BindView(R.id.wrist_right_value)
    TextView tvWristRight;
    @BindView(R.id.calf_left_label)
    TextView lvCalfLeft;
    @BindView(R.id.calf_left_value)
    TextView tvCalfLeft;
    @BindView(R.id.calf_right_label)
    TextView lvCalfRight;
    @BindView(R.id.calf_right_value)
    TextView tvCalfRight;
    @BindView(R.id.thigh_left_label)
    TextView lvThighLeft;
    @BindView(R.id.thigh_left_value)
    TextView tvThighLeft;
    @BindView(R.id.thigh_right_label)
    TextView lvThighRight;
    @BindView(R.id.thigh_right_value)
    TextView tvThighRight;
    /**
     * These views get the primary color together with the labels; this fragment never sets their
     * text.
     */
    @BindView(R.id.forearm_left_di)
    TextView diForearmLeft;
    @BindView(R.id.forearm_right_di)
    TextView diForearmRight;
    @BindView(R.id.calf_left_di)
    TextView diCalfLeft;
    @BindView(R.id.calf_right_di)
    TextView diCalfRight;
    @BindView(R.id.thigh_left_di)
    TextView diThighLeft;
    @BindView(R.id.thigh_right_di)
    TextView diThighRight;
    @BindView(R.id.wrist_left_di)
    TextView diWristLeft;
    @BindView(R.id.wrist_right_di)
    TextView diWristRight;
    /**
     * Visible only while PARAM_SHOW_MEASURE_IN_PHOTO is true; initViews and the ItemEvent handler
     * apply the setting.
     */
    @BindView(R.id.measure_layout)
    View measureLayout;
    /**
     * Cached copy of PARAM_SHOW_MEASURE_IN_PHOTO, read in onCreateView and read again on ItemEvent
     * 35 or 36.
     */
    private boolean measureButtonOn;

    /**
     * Written by LoadMeasureTask.doInBackground and read by its showMeasurements; a value of zero
     * or below is displayed as "--".
     */
    private double neck;
    private double chest;
    private double forearmLeft;
    private double forearmRight;
    private double wristLeft;
    private double wristRight;
    private double calfLeft;
    private double calfRight;
    private double thighLeft;
    private double thighRight;
    private double hip;
    private double waist;

    /**
     * Path of the file that saveCapturedPhoto compresses: the camera target from createImageFile,
     * or the raw gallery copy from copyUriToFile.
     */
    private String currentPhotoPath;
    /**
     * Tag values stored on btnPlay: RUNNING while an overview GIF plays, STOP otherwise;
     * togglePlayback branches on them.
     */
    private final String RUNNING = "STATUS_RUNNING";
    private final String STOP = "STATUS_STOP";
    /**
     * Name prefix of overview GIFs; each filter that finds them lowercases the name and requires
     * this prefix and a .gif ending.
     */
    private final String PREFIX = "overview_";

    /**
     * Controls the add-photo sheet; it starts hidden with zero peek height, so it is fully off
     * screen until openBottomSheet expands it.
     */
    private BottomSheetBehavior bottomSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.photo_progress, container, false);
        // Binding must come before initViews, because initViews uses measureLayout and
        // applyTextColors uses the bound text views.
        ButterKnife.bind(this, root);
        // Read before initViews, which applies the value to measureLayout.
        measureButtonOn = AppUtils.getBoolean(getActivity(), "PARAM_SHOW_MEASURE_IN_PHOTO", false);
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so ItemEvent and ImageEvent posts made while
        // the fragment is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread for every ItemEvent; the id picks the action, and any
     * other id is ignored.
     */
    public void onEventMainThread(ItemEvent event) {
        // Answers the request by posting event 32 with the selected photo's formatted date, the
        // same event updateDisplay posts; with no selection nothing is sent.
        if (31L == event.getId()) {
            //send event, picture selected - for the name
            if (selectedIndex >= 0) {
                ItemEvent ev = new ItemEvent(32L);
                ev.setPayload(String.valueOf(AppUtils.formatDate(adapter.getImage(selectedIndex).getDateAdded())));
                EventBus.getDefault().post(ev);
            }
        } else if (34L == event.getId()) {
            // The delete dialog needs a selected photo because deleteSelectedPhoto reads the
            // adapter at selectedIndex.
            if (selectedIndex >= 0) {
                showDeleteDialog();
            }
        } else if (36L == event.getId() || 35L == event.getId()) {
            // Either id rereads the preference, so a change made elsewhere shows or hides the
            // measurement panel without rebuilding the view.
            measureButtonOn = AppUtils.getBoolean(getActivity(), "PARAM_SHOW_MEASURE_IN_PHOTO", false);
            measureLayout.setVisibility(measureButtonOn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Index 6 opens the camera only if both permissions are already held, so this path never shows
     * a permission prompt; index 7 goes through pickImageFromGallery, which asks for permission
     * itself.
     */
    public void onEventMainThread(ImageEvent imageEvent) {
        if (6 == imageEvent.getIndex()) {
            //take photo; a partial grant (camera denied) also posts index 6
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                dispatchCameraIntent();
        } else if (7 == imageEvent.getIndex()) {
            //pick photo
            pickImageFromGallery();
        }
    }

    /**
     * Opens the system image picker with request code 2896, the code onActivityResult matches for
     * imports. Without WRITE_EXTERNAL_STORAGE it asks for both permissions under code 2891 and
     * returns without opening the picker.
     */
    private void pickImageFromGallery() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_camera),
                    2891, perms);
            return;
        }

        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picker is started from the host activity, so its result is delivered to the
            // activity with request code 2896.
            getActivity().startActivityForResult(intent, 2896);
        } catch (Exception e) {
            // Any failure to start the picker, such as no app handling ACTION_PICK, is only
            // printed, and the tap has no visible effect.
            e.printStackTrace();
        }
    }

    /**
     * The positive button runs deleteSelectedPhoto and the negative button only dismisses the
     * dialog; the dialog uses the context from AppUtils.getDialogContext.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(getActivity()));
        builder.setTitle(R.string.label_delete);
        builder.setMessage(R.string.msg_confirm_delete);
        builder.setPositiveButton(R.string.label_delete, (dialog, which) -> deleteSelectedPhoto(dialog, which));
        builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    /**
     * Removes the photo at selectedIndex: deleteWithSync on the Image, a delete of all images
     * stored under the same date value, the local JPEG, and then every overview GIF, so the next
     * play rebuilds the GIF without this photo. refreshList then selects the first remaining
     * photo, or none.
     */
    private void deleteSelectedPhoto(DialogInterface dialog, int which) {
        Image image = adapter.getImage(selectedIndex);
        image.deleteWithSync();
        ImageQuery.deleteImagesByDate(image.getDateAdded());
        // A record with an empty file path only loses its stored entries; no file is touched.
        if (!TextUtils.isEmpty(image.getFile())) {
            File file = new File(image.getFile());
            if (file.exists()) {
                file.delete();
            }
        }

        // Uses isOverviewGif to find stale overview GIFs in the WeightTrack folder on external
        // storage.
        File[] files = new File(Environment.getExternalStorageDirectory().getPath(), "WeightTrack")
                .listFiles((dir, filename) -> isOverviewGif(dir, filename));

        for (File file : files) {
            file.delete();
        }

        refreshList();
    }

    /**
     * Case-insensitive name test: overview_12.GIF matches, while overview_12.jpg and 12.gif do
     * not; the folder argument is not used.
     */
    private boolean isOverviewGif(File file, String name) {
        name = name.toLowerCase();
        return name.endsWith(".gif") && name.startsWith(PREFIX);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

    /**
     * Reloads the adapter and selects position 0 when it has items, so after any add or delete the
     * first photo in adapter order is shown; an empty list sets selectedIndex to -1 and
     * updateDisplay hides mainImage.
     */
    private void refreshList() {
        adapter.reload();
        adapter.notifyDataSetChanged();
        selectedIndex = adapter.getItemCount() > 0 ? 0 : -1;
        updateDisplay();
    }

    /**
     * Sets up every view that ButterKnife does not bind. The whole body is one try block, so an
     * exception ends setup at that point, leaves the later views unconfigured, and only prints a
     * stack trace.
     */
    private void initViews(View root) {
        try {
            measureLayout.setVisibility(measureButtonOn ? View.VISIBLE : View.GONE);
            btnPlay = root.findViewById(R.id.btn_play);
            mainContent = root.findViewById(R.id.main_content);
            layoutIntro = root.findViewById(R.id.intro_layout);
            // The theme index comes from PARAM_THEME, with 0 when it is unset; the same lookup
            // tints btnPlay and the text views.
            layoutIntro.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));
            mainImage = root.findViewById(R.id.image);
            placeholderImage = root.findViewById(R.id.image_placeholder);
            // A gender value of 1 selects ic_woman; any other value selects ic_man.
            placeholderImage.setImageResource(GoalQuery.getGoal().getGender() == 1L ? R.drawable.ic_woman : R.drawable.ic_man);
            RecyclerView recyclerView = root.findViewById(R.id.list_view);
            // Horizontal with reverseLayout set to true, so adapter position 0 is laid out at the
            // start of a reversed row, on the right in a left-to-right layout.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setDrawingCacheEnabled(true);
            adapter = new ImageAdapter(getActivity());
            adapter.setOnItemClickListener((v, position) -> selectPosition(v, position));
            recyclerView.setAdapter(adapter);
            // refreshList calls updateDisplay, which uses btnPlay and mainImage, so both must be
            // found before this call; the intro check below also needs the reloaded item count.
            refreshList();

            root.findViewById(R.id.btn_camera).setOnClickListener(v -> openBottomSheet(v));

            btnPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            // togglePlayback calls toString on this tag, so the tag must be set before the first
            // click.
            btnPlay.setTag(STOP);
            // From Marshmallow the theme-aware getColorStateList overload is used; older versions
            // use the single-argument overload through ViewCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnPlay.setBackgroundTintList(getResources()
                        .getColorStateList(ThemeUtils.getAbColorRes(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)),
                                getContext().getTheme()));
            } else {
                ViewCompat.setBackgroundTintList(btnPlay, getResources()
                        .getColorStateList(ThemeUtils.getAbColorRes(AppUtils.getInt(getActivity(), "PARAM_THEME", 0))));
            }

            btnPlay.setOnClickListener(v -> togglePlayback(v));

            //intro
            boolean isShowIntro = adapter.getItemCount() == 0 && AppUtils.getBoolean(getActivity(), "PARAM_SHOW_PROGRESS_INTRO", true);
            // The intro appears only when there are no photos and the start button has never been
            // pressed, because hideIntro stores false for PARAM_SHOW_PROGRESS_INTRO; it replaces
            // mainContent rather than sitting on top of it.
            layoutIntro.setVisibility(isShowIntro ? View.VISIBLE : View.GONE);
            mainContent.setVisibility(isShowIntro ? View.GONE : View.VISIBLE);
            if (isShowIntro) {
                ImageView gif = root.findViewById(R.id.image_gif);
                // Glide loads the GIF from the app's assets so it plays as an animation.
                Glide.with(this)
                        .load("file:///android_asset/body_prg.gif")
                        .into(gif);
            }

            root.findViewById(R.id.btn_start)
                    .setOnClickListener(v -> hideIntro(v));


            //bottom sheet
            mask = root.findViewById(R.id.mask);
            mask.setOnClickListener(v -> hideBottomSheet(v));
            final View bottomSheetView = root.findViewById(R.id.bottom_sheet);
            bottomSheetView.setVisibility(View.VISIBLE);
            bottomSheet = BottomSheetBehavior.from(bottomSheetView);
            bottomSheet.setPeekHeight(0);
            // The sheet starts hidden, so the mask stays gone until openBottomSheet shows it.
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // The mask is visible in every state except STATE_HIDDEN, including while the
                    // sheet is dragged or settling.
                    mask.setVisibility(newState == BottomSheetBehavior.STATE_HIDDEN ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            root.findViewById(R.id.menu_add_photo_pick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is hidden first, so it is already closed when the picker returns.
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    pickImageFromGallery();
                }
            });
            root.findViewById(R.id.menu_add_photo_take).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // takePhoto may show a permission prompt instead of the camera, and the sheet
                    // is already closed in both cases.
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    takePhoto();
                }
            });

            // Runs last; it swallows its own exceptions, so it cannot break the setup above.
            applyTextColors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List click handler; the view argument is not used, and the position becomes the new
     * selection.
     */
    private void selectPosition(View v, int position) {
        selectedIndex = position;
        updateDisplay();
    }

    private void openBottomSheet(View v) {
        mask.setVisibility(View.VISIBLE);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * With fewer than two photos it only shows a snackbar. Otherwise a RUNNING tag means a GIF is
     * playing, and updateDisplay stops it by reloading the selected photo and resetting the tag to
     * STOP; a STOP tag starts playOverview.
     */
    private void togglePlayback(View v) {
        if (adapter.getItemCount() > 1) {
            if (RUNNING.equals(btnPlay.getTag().toString())) {
                updateDisplay();
            } else {
                playOverview();
            }
        } else {
            Snackbar.make(this.mainContent, R.string.msg_error_more_photo, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void hideIntro(View v) {
        // Stored so that later views skip the intro even when the list is still empty.
        AppUtils.putBoolean(getActivity(), "PARAM_SHOW_PROGRESS_INTRO", false);
        layoutIntro.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
    }

    private void hideBottomSheet(View v) {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Labels and the di views get the primary color and the value views get the light accent
     * color, both from the PARAM_THEME index; any exception is ignored, which leaves the default
     * colors.
     */
    private void applyTextColors() {
        try {
            int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
            int tvColor = ThemeUtils.getPrimaryColor(theme);
            lvNeck.setTextColor(tvColor);
            lvChest.setTextColor(tvColor);
            lvHip.setTextColor(tvColor);
            lvWaist.setTextColor(tvColor);
            lvForearmLeft.setTextColor(tvColor);
            lvForearmRight.setTextColor(tvColor);
            lvWristLeft.setTextColor(tvColor);
            lvWristRight.setTextColor(tvColor);
            lvCalfLeft.setTextColor(tvColor);
            lvCalfRight.setTextColor(tvColor);
            lvThighLeft.setTextColor(tvColor);
            lvThighRight.setTextColor(tvColor);
            diForearmLeft.setTextColor(tvColor);
            diForearmRight.setTextColor(tvColor);
            diWristLeft.setTextColor(tvColor);
            diWristRight.setTextColor(tvColor);
            diCalfLeft.setTextColor(tvColor);
            diCalfRight.setTextColor(tvColor);
            diThighLeft.setTextColor(tvColor);
            diThighRight.setTextColor(tvColor);

            tvColor = ThemeUtils.getLightAccentColor(theme);
            tvNeck.setTextColor(tvColor);
            tvChest.setTextColor(tvColor);
            tvHip.setTextColor(tvColor);
            tvWaist.setTextColor(tvColor);
            tvForearmLeft.setTextColor(tvColor);
            tvForearmRight.setTextColor(tvColor);
            tvWristLeft.setTextColor(tvColor);
            tvWristRight.setTextColor(tvColor);
            tvCalfLeft.setTextColor(tvColor);
            tvCalfRight.setTextColor(tvColor);
            tvThighLeft.setTextColor(tvColor);
            tvThighRight.setTextColor(tvColor);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the selected photo or clears the main image, and in both cases returns the play button
     * to STOP.
     */
    private void updateDisplay() {
        if (selectedIndex >= 0) {
            // Picasso replaces whatever was in mainImage, including a playing overview GIF that
            // Glide loaded there.
            Picasso.with(getActivity())
                    .load(Uri.fromFile(new File(adapter.getImage(selectedIndex).getFile())))
                    .placeholder(R.drawable.placeholder)
                    .into(mainImage);
            //send event, picture selected - for the name
            ItemEvent ev = new ItemEvent(32L);
            // The payload is AppUtils.formatDate of the photo's dateAdded, the same value that
            // answers ItemEvent 31.
            ev.setPayload(String.valueOf(AppUtils.formatDate(adapter.getImage(selectedIndex).getDateAdded())));
            EventBus.getDefault().post(ev);
            // Made visible again after an empty list hid it; the measurements for this photo's
            // dateAdded then load on a background thread and fill the value views when done.
            mainImage.setVisibility(View.VISIBLE);

            //measurements
            new LoadMeasureTask().execute(adapter.getImage(selectedIndex).getDateAdded());
        } else {
            //send event, no picture selected
            EventBus.getDefault().post(new ItemEvent(33L));
            mainImage.setVisibility(View.GONE);
        }

        // Runs for both branches; togglePlayback relies on this to stop playback, since a RUNNING
        // tag leads here.
        btnPlay.setTag(STOP);
        btnPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    /**
     * Takes the single timestamp that updateDisplay passes, the photo's dateAdded, and looks up
     * twelve measurements for it off the main thread.
     */
    private class LoadMeasureTask extends AsyncTask<Long, Long, Boolean> {
        @Override
        protected Boolean doInBackground(Long... photoTimestamp) {
            long timeStamp = photoTimestamp[0];
            // Each value goes through UnitUtils.normalize and is stored in the fragment's fields,
            // not in the task, so a task started later overwrites the values of an earlier one.
            neck = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_NECK));
            chest = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_CHEST));
            forearmLeft = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_FOREAM_LEFT));
            forearmRight = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_FOREAM_RIGHT));
            wristLeft = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_WRIST_LEFT));
            wristRight = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_WRIST_RIGHT));
            calfLeft = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_CALF_LEFT));
            calfRight = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_CALF_RIGHT));
            thighLeft = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_THIGHS_LEFT));
            thighRight = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_THIGHS_RIGHT));
            hip = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_HIP));
            waist = UnitUtils.normalize(WeightRepository.getMeasure(timeStamp, Weight.COL_WAIST));

            // The result is always true, and showMeasurements does not read it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showMeasurements(result);
        }

        /**
         * Runs on the main thread through onPostExecute. Any value of zero or below prints as
         * "--": a neck of 0 shows "--", while 38.5 shows AppUtils.formatNumber(38.5).
         */
        protected void showMeasurements(Boolean result) {
            tvNeck.setText(neck > 0 ? AppUtils.formatNumber(neck) : "--");
            tvChest.setText(chest > 0 ? AppUtils.formatNumber(chest) : "--");
            tvForearmLeft.setText(forearmLeft > 0 ? AppUtils.formatNumber(forearmLeft) : "--");
            tvForearmRight.setText(forearmRight > 0 ? AppUtils.formatNumber(forearmRight) : "--");
            tvWristLeft.setText(wristLeft > 0 ? AppUtils.formatNumber(wristLeft) : "--");
            tvWristRight.setText(wristRight > 0 ? AppUtils.formatNumber(wristRight) : "--");
            tvCalfLeft.setText(calfLeft > 0 ? AppUtils.formatNumber(calfLeft) : "--");
            tvCalfRight.setText(calfRight > 0 ? AppUtils.formatNumber(calfRight) : "--");
            tvThighLeft.setText(thighLeft > 0 ? AppUtils.formatNumber(thighLeft) : "--");
            tvThighRight.setText(thighRight > 0 ? AppUtils.formatNumber(thighRight) : "--");
            tvHip.setText(hip > 0 ? AppUtils.formatNumber(hip) : "--");
            tvWaist.setText(waist > 0 ? AppUtils.formatNumber(waist) : "--");
        }
    }

    /**
     * The AfterPermissionGranted(2894) annotation lets EasyPermissions call this method again once
     * the permissions requested under 2894 are granted, and that second call goes straight to the
     * camera. It returns early when the fragment is detached, because both branches need the
     * activity.
     */
    @AfterPermissionGranted(2894)
    public void takePhoto() {
        if (getActivity() == null) return;

        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dispatchCameraIntent();
        } else {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_camera),
                    2894, perms);
        }
    }

    /**
     * Does nothing if no camera app resolves the intent. Otherwise it creates the target file,
     * wraps it in a FileProvider content URI and passes it as EXTRA_OUTPUT, so the camera writes
     * the full image to that file instead of returning it; request code 2895 routes the result to
     * SaveCameraPhotoTask.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            try {
                File photoFile = createImageFile();
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(getContext(),
                            "com.example.dietplan.pro.wwpoints.service.GenericFileProvider",
                            photoFile);

                    // From Lollipop, the grant flags on the intent reach the camera app for the
                    // EXTRA_OUTPUT URI; earlier versions need an explicit grant to each package
                    // that can handle the intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        grantUriPermissions(takePictureIntent, photoURI);
                    }

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    getActivity().startActivityForResult(takePictureIntent, 2895);
                }
            } catch (IOException ex) {
                // An IOException from createImageFile ends the attempt with an error toast, and no
                // camera is started.
                ex.printStackTrace();
                Toast.makeText(getActivity(), R.string.msg_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Grants read and write access on the photo URI to every activity package that matches the
     * capture intent with MATCH_DEFAULT_ONLY.
     */
    private void grantUriPermissions(Intent takePictureIntent, Uri photoURI) {
        List<ResolveInfo> resInfoList =
                getContext().getPackageManager()
                        .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getContext().grantUriPermission(packageName, photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * File.createTempFile adds random characters between the prefix and the suffix, so the name is
     * the current millisecond count, then random characters, then .jpeg. The file is in the app's
     * external Pictures folder, and its path is kept in currentPhotoPath for saveCapturedPhoto.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = String.valueOf(new Date().getTime());
        String imageFileName = timeStamp + "";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpeg", storageDir);

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Compresses the file at currentPhotoPath into the WeightTrack folder as <current millis>.jpg.
     * It uses decodeSampledBitmap with 480 by 640 and JPEG quality 100, and returns the new path,
     * or null when the source is missing, the folder cannot be made, or any step throws.
     */
    private String saveCapturedPhoto() {
        String result = null;
        try {
            File dir = new File(
                    Environment.getExternalStorageDirectory().getPath(),
                    "WeightTrack");
            if (!dir.exists()) {
                dir.mkdir();
            }

            File source = new File(currentPhotoPath);
            // The folder is checked again because the mkdir above can fail; a second mkdir attempt
            // decides whether to give up.
            if (!source.exists() || (!dir.exists() && !dir.mkdir())) return null;

            final File targetFile = new File(dir, System.currentTimeMillis() + ".jpg");
            FileOutputStream fOut = new FileOutputStream(targetFile);
            // If decoding fails, the null bitmap throws here, and the catch below leaves the
            // result null.
            decodeSampledBitmap(source, 480, 640)
                    .compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();

            result = targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the photo is already in the file created by createImageFile, so no intent
        // data is read.
        if (requestCode == 2895 && resultCode == Activity.RESULT_OK) {
            // Glide's memory cache is cleared on the main looper; the disk cache is cleared later
            // inside the task's background work, since Glide requires that off the main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getActivity()).clearMemory();
                }
            });

            // The empty array carries no data; the task works from currentPhotoPath.
            new SaveCameraPhotoTask().execute(new String[0]);
        } else if (requestCode == 2896 && resultCode == Activity.RESULT_OK) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getActivity()).clearMemory();
                }
            });

            // Gallery result: the chosen image's content URI is the only parameter ImportImageTask
            // uses.
            Uri imageUri = data.getData();
            new ImportImageTask().execute(new Uri[]{imageUri});
        }
    }

    /**
     * A raw AsyncTask: onPreExecute shows a progress dialog, savePhoto runs in the background, and
     * onSaveDone refreshes the list and dismisses the dialog.
     */
    private class SaveCameraPhotoTask extends AsyncTask {
        /**
         * Created when the task is constructed, which needs an attached fragment because
         * getContext is called here.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getContext());

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because AsyncTask passes the same array given to execute, which is a
            // String[].
            return savePhoto((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The cast holds because savePhoto always returns a Boolean.
            onSaveDone((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getContext().getString(R.string.msg_processing));
            // The cancel and dismiss listeners are empty, so closing the dialog does not stop the
            // task.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }

        /**
         * Builds and saves the Image record for a captured photo; it returns false only when no
         * compressed file was written.
         */
        protected Boolean savePhoto(String... params) {
            Glide.get(getActivity()).clearDiskCache();

            final String file = saveCapturedPhoto();

            if (TextUtils.isEmpty(file)) {
                return false;
            }

            // Uses the capture file's modification time. File.lastModified gives 0 for a missing
            // file, and in that case the compressed copy's time is used.
            Date date = new Date(new File(currentPhotoPath).lastModified());
            if (date.getTime() == 0) {
                date = new Date(new File(file).lastModified());
            }

            long photoDate = AppUtils.toDateValue(date);
            // The same toDateValue result is the key cleared here and the new record's dateAdded,
            // while timeAdded keeps the full millisecond time.
            ImageQuery.deleteImagesByDate(photoDate);


            Image image = new Image();
            image.setDateAdded(photoDate);
            // Category 7 is also the category buildOverviewGif reads, so every photo saved here
            // becomes a GIF frame.
            image.setCate(7L);
            image.setTimeAdded(date.getTime());
            image.setFile(file);
            image.save();

            // The adapter is only touched on the UI thread, because this method runs on a
            // background thread.
            getActivity().runOnUiThread(() -> { adapter.reload(); adapter.notifyDataSetChanged(); });

            // If ImageSyncUpService is already running, nothing starts. Otherwise a signed-in user
            // starts ImageSyncUpService, and a signed-out user starts ImageTempSyncUpService
            // unless the default locale's country is China.
            if (!AppUtils.isServiceRunning(getActivity(), ImageSyncUpService.class.getName())
                    && FirebaseUtil.isSignedIn()) {
                getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
            } else if (!AppUtils.isServiceRunning(getActivity(), ImageSyncUpService.class.getName())
                    && !FirebaseUtil.isSignedIn()
                    && !Locale.getDefault().getCountry().equalsIgnoreCase(Locale.CHINA.getCountry())) {
                getActivity().startService(new Intent(getActivity(), ImageTempSyncUpService.class));
            }
            return true;
        }

        /**
         * The same cleanup runs whatever the result: overview GIFs are deleted so the next play
         * includes the new photo, the list is refreshed to its first item, and the dialog closes.
         */
        protected void onSaveDone(Boolean result) {
            File[] files = new File(Environment.getExternalStorageDirectory().getPath(), "WeightTrack")
                    .listFiles((dir, filename) -> isOverviewGif(dir, filename));

            for (File file : files) {
                file.delete();
            }

            refreshList();
            progressDialog.dismiss();
        }

    }

    /**
     * Imports the image at a content URI: it copies and compresses it, saves an Image record, and
     * on success drops the overview GIFs as SaveCameraPhotoTask does.
     */
    class ImportImageTask extends AsyncTask {
        private final ProgressDialog progressDialog = new ProgressDialog(getContext());

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because onActivityResult passes a Uri[] to execute.
            return importPhoto((Uri[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImportDone((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_processing));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }

        /**
         * Returns false when no URI is given or the copy fails, and true once the record is saved.
         */
        protected Boolean importPhoto(Uri... params) {
            if (params == null || params.length == 0) {
                return false;
            }

            // The disk cache is cleared here because this runs off the main thread.
            Glide.get(BodyProgressFragment.this.getActivity()).clearDiskCache();

            final String file = copyUriToFile(params[0]);

            if (TextUtils.isEmpty(file)) {
                return false;
            }

            // getPhotoTimestamp gives 0 only when the media query returns no cursor or no row; in
            // that case the copied file's modification time is used.
            Date date = new Date(getPhotoTimestamp(params[0]));
            if (date.getTime() == 0) {
                date = new Date(new File(file).lastModified());
            }

            long photoDate = AppUtils.toDateValue(date);

            // As in savePhoto, any images stored under the same date value are cleared before the
            // new record is saved under it.
            ImageQuery.deleteImagesByDate(photoDate);


            Image image = new Image();
            image.setDateAdded(photoDate);
            image.setCate(7L);
            image.setTimeAdded(date.getTime());
            image.setFile(file);
            image.save();

            // The adapter is reloaded on the UI thread; refreshList in onImportDone also reloads
            // it and resets the selection.
            getActivity().runOnUiThread(() -> { adapter.reload(); adapter.notifyDataSetChanged(); });

            // Same service rule as savePhoto: nothing starts while ImageSyncUpService runs;
            // otherwise the service depends on sign-in and the locale's country.
            if (!AppUtils.isServiceRunning(getActivity(), ImageSyncUpService.class.getName())
                    && FirebaseUtil.isSignedIn()) {
                getActivity().startService(new Intent(getActivity(), ImageSyncUpService.class));
            } else if (!AppUtils.isServiceRunning(getActivity(), ImageSyncUpService.class.getName())
                    && !FirebaseUtil.isSignedIn()
                    && !Locale.getDefault().getCountry().equalsIgnoreCase(Locale.CHINA.getCountry())) {
                getActivity().startService(new Intent(getActivity(), ImageTempSyncUpService.class));
            }
            return true;
        }

        /**
         * On failure it only closes the dialog and shows an error toast, and the list and GIFs
         * stay untouched; on success the overview GIFs are deleted and the list is refreshed.
         */
        protected void onImportDone(Boolean result) {
            if (!result) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.msg_image_error, Toast.LENGTH_LONG).show();
                return;
            }

            // The filter matches the same names as isOverviewGif.
            File[] files = new File (Environment.getExternalStorageDirectory().getPath(), "WeightTrack")
                    .listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String s) {
                            s = s.toLowerCase();
                            return s.endsWith(".gif") && s.startsWith(PREFIX);
                        }
                    });
            for (File file:files)
            {
                file.delete();
            }

            refreshList();
            progressDialog.dismiss();
        }

    }

    /**
     * Decodes in two passes: the first reads only the image bounds, the second decodes with a
     * power-of-two inSampleSize. The scale doubles while halving it again keeps both sides at or
     * above the requested size. Returns null on any error.
     */
    private Bitmap decodeSampledBitmap(File f, int requestedWidth,
                                       int requestedHeight) {
        try {
            // Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
            boundsStream.close();

            //find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Traced for a 3000 by 4000 source with 480 by 640: scale 1 gives halves 1500 and
            // 2000, both large enough, so scale becomes 2. Halves 750 and 1000 still fit, so scale
            // becomes 4. Then 375 is below 480, so the loop stops with 4, and the decoded size is
            // about 750 by 1000.
            while (boundsOptions.outWidth / scale / 2 >= requestedWidth && boundsOptions.outHeight / scale / 2 >= requestedHeight) {
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;

            FileInputStream decodeStream = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
            decodeStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes the whole file at full size in ARGB_8888 with no sampling; it returns null when
     * decoding fails. buildOverviewGif uses it for every frame.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * build overview gif file
     *
     * @return true if the gif file was written
     */
    private boolean buildOverviewGif() {
        // Deletes the earlier overview GIFs, then writes one frame per category 7 image, in the
        // order ImageQuery.getImagesByCate returns them, into WeightTrack/overview_<millis>.gif.
        // Any exception makes it return false.
        try {
            File[] files = new File(Environment.getExternalStorageDirectory().getPath(), "WeightTrack")
                    .listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String s) {
                            s = s.toLowerCase();
                            return s.endsWith(".gif") && s.startsWith(PREFIX);
                        }
                    });

            for (File file:files)
            {
                file.delete();
            }

            final File gif = new File(Environment.getExternalStorageDirectory().getPath(),
                    "WeightTrack/" + PREFIX + System.currentTimeMillis() + ".gif");

            // A fresh millisecond name seldom exists already; if it does, that file is replaced by
            // an empty one.
            if (gif.exists()) gif.delete();
            gif.createNewFile();

            List<Image> images = ImageQuery.getImagesByCate(7);
            final FileOutputStream outputStream = new FileOutputStream(gif);
            final GifEncoder encoder = new GifEncoder();
            // The encoder is bound to the stream before any frame is added, and finish is called
            // only after the last frame.
            encoder.start(outputStream);

            for (Image image : images) {
                encoder.addFrame(decodeBitmap(image.getFile()));
            }

            encoder.finish();


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the overview GIF in the background behind a progress dialog, then plays it or shows
     * an error snackbar.
     */
    private class CreateOverviewTask extends AsyncTask<String, String, Boolean> {
        private final ProgressDialog progressDialog = new ProgressDialog(AppUtils.getDialogContext(getActivity()));

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getContext().getString(R.string.msg_processing));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return buildOverviewGif();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onGifDone(result);
        }

        /**
         * On success playOverview now finds the new GIF in the folder and shows it instead of
         * starting another build.
         */
        protected void onGifDone(Boolean result) {
            if (result) {
                playOverview();
            } else {
                Snackbar.make(mainContent, R.string.msg_error, Snackbar.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Plays the first overview GIF that listFiles returns; buildOverviewGif deletes older ones
     * first, so normally only one exists. With no GIF and at least two photos, it starts
     * CreateOverviewTask, which calls this method again when done.
     */
    private void playOverview() {
        File[] files = new File(Environment.getExternalStorageDirectory().getPath(), "WeightTrack")
                .listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String s) {
                        s = s.toLowerCase();
                        return s.endsWith(".gif") && s.startsWith(PREFIX);
                    }
                });

        if (files != null && files.length > 0) {
            File file = files[0];
            Glide.with(this)
                    .load(file)
                    .into(mainImage);
            // The placeholder is hidden while the GIF plays.
            placeholderImage.setVisibility(View.GONE);
            mainImage.setVisibility(View.VISIBLE);
            // The RUNNING tag makes the next togglePlayback click stop the GIF through
            // updateDisplay.
            btnPlay.setTag(RUNNING);
            btnPlay.setImageResource(R.drawable.ic_pause_white_24dp);
        } else if (adapter.getItemCount() > 1) {
            new CreateOverviewTask().execute();
        }
    }

    /**
     * Copies the content URI's bytes into WeightTrack/<millis>.jpg, compresses that copy through
     * saveCapturedPhoto, then deletes the raw copy. Returns the compressed file's path, or null if
     * any step fails.
     */
    private String copyUriToFile(Uri uri) {
        String path = null;
        try {
            File dir = new File(
                    Environment.getExternalStorageDirectory().getPath(),
                    "WeightTrack");
            if (!dir.exists() && !dir.mkdir()) {
                return null;
            }

            InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
            if (inputStream == null) return null;

            File temp = new File(dir, System.currentTimeMillis() + ".jpg");
            byte[] buffer = new byte[1024];

            OutputStream outputStream = new FileOutputStream(temp);

            int read = 0;

            // read returns -1 at the end of the stream, which ends the loop. Only the bytes read
            // are written: a last read of 300 bytes writes 300, not the whole 1024-byte buffer.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(Arrays.copyOfRange(buffer, 0, Math.max(0, read)));
            }

            inputStream.close();
            outputStream.close();

            //copy the file to compress
            currentPhotoPath = temp.getAbsolutePath();
            // saveCapturedPhoto works on currentPhotoPath, so pointing it at the raw copy makes it
            // produce the compressed file; only that compressed file remains afterwards.
            path = saveCapturedPhoto();

            //delete the copied file after compression
            temp = new File(currentPhotoPath);
            temp.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Returns the photo time for a media uri in milliseconds (DATE_MODIFIED and DATE_ADDED are
     * seconds), or 0 when the query gives no cursor or no row.
     */
    public long getPhotoTimestamp(Uri uri) {
        // Asks the content resolver for the three time columns of this one URI; no selection or
        // sort order is given.
        final Cursor cursor = getContext().getContentResolver().query(uri, new String[]{
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DATE_ADDED},
                null, null, null);

        if (cursor == null) {
            return 0;
        }

        long result = 0;
        if (cursor.moveToFirst()) {
            //try date_taken
            result = cursor.getLong(cursor.getColumnIndex("datetaken"));
            // DATE_TAKEN is already in milliseconds, while the fallbacks are in seconds and are
            // scaled: a date_modified of 5 becomes 5000.
            if (result == 0) {
                result = cursor.getLong(cursor.getColumnIndex("date_modified")) * 1000L;
            }

            if (result == 0) {
                result = cursor.getLong(cursor.getColumnIndex("date_added")) * 1000L;
            }

            if (result == 0) {
                // When all three columns are 0, the current time is used, so a found row never
                // yields 0.
                result = System.currentTimeMillis();
            }
        }
        // The cursor is closed on both paths, whether or not a row was found.
        cursor.close();

        return result;
    }
}
