/*
 * Backs up and restores two data sets, weight entries and diary plan items. A backup tap checks
 * that there is data and that write permission is granted. It then builds a file with BackupHelper
 * on an AsyncTask worker thread and, back on the main thread, shows a Snackbar and offers the file
 * through an ACTION_SEND intent. A restore tap opens a single-file picker under its own request
 * code, and onActivityResult sends the chosen file to the matching restore task. Each task field
 * holds the latest task of its kind so that onStop can cancel it.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.util.BackupHelper;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The anonymous AsyncTasks below hold an implicit reference to this fragment. The annotation
 * silences the lint warnings about that and about resource ids used in the ButterKnife
 * annotations.
 */
@SuppressLint({"NonConstantResourceId", "StaticFieldLeak"})
public class BackupRestoreFragment extends Fragment {

    // This is the anchor for every Snackbar in this class. The generated binding assigns it, and
    // unbind sets it back to null.
    @BindView(R.id.container_layout)
    View containerLayout;

    // Starting a new task overwrites the field, so onStop can reach only the most recently started
    // task of each kind.
    private AsyncTask pointBackupTask;
    private AsyncTask pointRestoreTask;

    private AsyncTask weightBackupTask;
    private AsyncTask weightRestoreTask;

    // The two request codes must differ, because onActivityResult picks the restore flow by
    // comparing against them.
    private final int pointRestoreRequestCode = 1002;
    private final int weightRestoreRequestCode = 1003;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.backup_restore_layout, container, false);
        // Binding must happen before any click handler runs, since the handlers use
        // containerLayout for their messages.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.btn_close)
    void clickClose() {
        // Closing is delegated to the host activity's back navigation.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.weight_backup_layout)
    void clickWeightBackup() {
        // With zero weight rows the user only sees a message, and no backup file is written.
        long count = WeightRepository.countAll();
        if(count == 0) {
            Snackbar.make(containerLayout, "No weight data to backup.", Snackbar.LENGTH_LONG).show();
            return;
        }

        // Without permission this only asks for it and returns. Nothing in this class retries the
        // backup after a grant, so the user has to tap again.
        if(!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "Request write permission to save backup file.", 8006, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        // doInBackground runs on a worker thread. onPostExecute runs on the main thread, which is
        // why the Snackbar and startActivity calls are made there.
        weightBackupTask = new AsyncTask<Integer, Void, File>() {
            @Override
            protected File doInBackground(Integer... integers) {
                return buildWeightBackup(integers);
            }

            @Override
            protected void onPostExecute(File result) {
                showWeightBackupResult(result);
            }

            // The params are unused because execute() is called with no arguments.
            protected File buildWeightBackup(Integer... params) {
                return BackupHelper.backupWeight(getActivity());
            }

            protected void showWeightBackupResult(File file) {
                // A null file means BackupHelper produced no backup. In that case only the failure
                // message is shown and nothing is shared.
                if(isCancelled() || file == null) {
                    Snackbar.make(containerLayout, "Failed to backup data.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                else {
                    Snackbar.make(containerLayout, "Backup data successfully!", Snackbar.LENGTH_LONG).show();
                }

                // The file is shared as a content URI in EXTRA_STREAM with a text/csv type, so the
                // receiving app can read it without direct file access.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/csv");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Backup file");
                // The authority string must match the FileProvider declared for the app.
                // getUriForFile throws IllegalArgumentException if the file lies outside that
                // provider's configured paths.
                Uri fileUri = FileProvider.getUriForFile(
                        getActivity(),
                        "com.valberen.dietplan.pro.wwpoints.service.GenericFileProvider",
                        file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(shareIntent);
            }
        }.execute();
    }

    @OnClick(R.id.weight_restore_layout)
    public void pickWeightRestoreFile() {
        // The picker allows one file, disallows creating directories, and starts in the
        // app-specific external files directory.
        Intent i = new Intent(getActivity(), FilePickerActivity.class);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);
        i.putExtra("nononsense.intent.START_PATH", getActivity().getExternalFilesDir(null));

        startActivityForResult(i, weightRestoreRequestCode);
    }

    // The file is captured as final so the anonymous task can pass it to
    // BackupHelper.restoreWeight on the worker thread.
    private void restoreWeightData(final File file) {
        weightRestoreTask = new AsyncTask<Integer, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... integers) {
                return restoreWeightInBackground(integers);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                showWeightRestoreResult(result);
            }

            protected Boolean restoreWeightInBackground(Integer... params) {
                return BackupHelper.restoreWeight(file);
            }

            protected void showWeightRestoreResult(Boolean success) {
                // Boolean.TRUE.equals treats a null result the same as false, so both are reported
                // as failures.
                if (isCancelled() || !Boolean.TRUE.equals(success)) {
                    Snackbar.make(containerLayout, "Failed to restore data.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(containerLayout, "Restore data successfully!", Snackbar.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    @OnClick(R.id.point_backup_layout)
    void clickPointBackup() {
        // This mirrors the weight backup, but counts diary plan items through PlanItemQuery.
        long count = PlanItemQuery.countAllItems();
        if(count == 0) {
            Snackbar.make(containerLayout, "No diary data to backup.", Snackbar.LENGTH_LONG).show();
            return;
        }

        if(!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "Request write permission to save backup file.", 8006, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        pointBackupTask = new AsyncTask<Integer, Void, File>() {
            @Override
            protected File doInBackground(Integer... integers) {
                return buildPointBackup(integers);
            }

            @Override
            protected void onPostExecute(File result) {
                showPointBackupResult(result);
            }

            protected File buildPointBackup(Integer... params) {
                // Diary data is written by BackupHelper.backupPlan, and the result is shared the
                // same way as a weight backup.
                return BackupHelper.backupPlan(getActivity());
            }

            protected void showPointBackupResult(File file) {
                if(isCancelled() || file == null) {
                    Snackbar.make(containerLayout, "Failed to backup data.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                else {
                    Snackbar.make(containerLayout, "Backup data successfully!", Snackbar.LENGTH_LONG).show();
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/csv");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Backup file");
                Uri fileUri = FileProvider.getUriForFile(
                        getActivity(),
                        "com.valberen.dietplan.pro.wwpoints.service.GenericFileProvider",
                        file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(shareIntent);
            }
        }.execute();
    }

    @OnClick(R.id.point_restore_layout)
    public void pickPointRestoreFile() {
        // This uses the same picker setup as the weight restore and differs only in the request
        // code.
        Intent i = new Intent(getActivity(), FilePickerActivity.class);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 0);
        i.putExtra("nononsense.intent.START_PATH", getActivity().getExternalFilesDir(null));

        startActivityForResult(i, pointRestoreRequestCode);
    }

    private void restorePointData(final File file) {
        pointRestoreTask = new AsyncTask<Integer, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... integers) {
                return restorePointInBackground(integers);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                showPointRestoreResult(result);
            }

            protected Boolean restorePointInBackground(Integer... params) {
                return BackupHelper.restorePlan(file);
            }

            protected void showPointRestoreResult(Boolean success) {
                if (isCancelled() || !Boolean.TRUE.equals(success)) {
                    Snackbar.make(containerLayout, "Failed to restore data.", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(containerLayout, "Restore data successfully!", Snackbar.LENGTH_LONG).show();
                    // MapEvent 212 is posted only after a successful diary restore. A weight
                    // restore posts nothing.
                    MapEvent.post(212);
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        // A null Intent, for example when the picker returns no data, ends handling. resultCode is
        // not checked.
        if(data == null) {
            return;
        }

        // Only the first selected URI is used. An empty selection shows a Toast instead.
        List<Uri> files = Utils.getSelectedFilesFromResult(data);
        if(files.size() == 0) {
            Toast.makeText(getActivity(),"Failed to open the file!", Toast.LENGTH_SHORT).show();
            return;
        }

        File file = Utils.getFileForUri(files.get(0));
        // A request code other than the two restore codes is ignored after the file has been
        // resolved.
        if(requestCode == pointRestoreRequestCode) {
            restorePointData(file);
        }
        else if(requestCode == weightRestoreRequestCode) {
            restoreWeightData(file);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // cancel(true) may interrupt the worker. A cancelled AsyncTask calls onCancelled instead
        // of onPostExecute, so no Snackbar or share intent follows after the fragment stops.
        if(pointBackupTask != null && !pointBackupTask.isCancelled()) {
            pointBackupTask.cancel(true);
        }

        if(pointRestoreTask != null && !pointRestoreTask.isCancelled()) {
            pointRestoreTask.cancel(true);
        }

        if(weightBackupTask != null && !weightBackupTask.isCancelled()) {
            weightBackupTask.cancel(true);
        }

        if(weightRestoreTask != null && !weightRestoreTask.isCancelled()) {
            weightRestoreTask.cancel(true);
        }
    }
}
