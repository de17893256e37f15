/*
 * Presents the backup screen and sends each of its options to a cloud screen, a file picker or a
 * background task. The save and restore dialogs send choice 0 to the cloud backup screen, or to a
 * login prompt when no user is signed in, and choice 1 to a file picker. The picker's answer comes
 * back through onActivityResult, keyed by request code. That handler then starts one of three
 * AsyncTasks. ShareBackupTask writes a data backup to the picked location and offers it to a share
 * chooser; BackupTask runs the CSV export and hands the resulting path to exportHandler, which
 * shares it; RestoreTask reads a picked backup file back in.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.BackupCsvActivity;
import com.valberen.dietplan.weight.activity.SocialBackupActivity;
import com.valberen.dietplan.weight.activity.SocialLoginActivity;
import com.valberen.dietplan.weight.activity.SyncFitbitActivity;
import com.valberen.dietplan.weight.activity.SyncGoogleFitActivity;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.BackupRestorer;
import com.valberen.dietplan.weight.util.BackupWriter;
import com.valberen.dietplan.weight.util.CsvExporter;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class BackupFragment extends Fragment {

    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other and from
     * the literal 9000 used for the social login result.
     */
    private static final int REQUEST_RESTORE = 10001;
    private static final int REQUEST_EXPORT = 10002;
    private static final int REQUEST_CREATE_EXEL_FILE = 10003;
    /**
     * The two pick-location codes are also the request codes for the storage permission prompt,
     * and an OK result under either one reopens the matching picker.
     */
    private static final int REQUEST_PICK_EXPORT_LOCATION = 10004;
    private static final int REQUEST_PICK_EXCEL_LOCATION = 10005;

    /**
     * Holds the inflated layout so bindViews, applyTypeface and the snackbars can reach its
     * children; it is set only in onCreateView, so those calls must come after it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View backupView = inflater.inflate(R.layout.backup_main, container, false);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Must be assigned before bindViews, which looks up every view through rootView.
        rootView = backupView;


        bindViews();


        return backupView;
    }

    /**
     * Maps each request code to one follow-up step: reopening a picker, starting the backup,
     * export or restore task, or opening cloud backup after login.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Ignore results other than RESULT_OK
        if (result != Activity.RESULT_OK) {
            return;
        }

        switch (request) {
            case REQUEST_PICK_EXPORT_LOCATION:
                pickExportLocation();
                break;
            case REQUEST_PICK_EXCEL_LOCATION:
                pickExcelLocation();
                break;
            // The picked URI's path is used as a file-system path, which holds for file-scheme
            // URIs; a null getData throws inside the try and is only logged.
            case REQUEST_RESTORE:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        new RestoreTask().execute(uri.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Data backup: the picked location's path goes to ShareBackupTask, which writes the
            // backup and then offers it for sharing.
            case REQUEST_EXPORT:
                if (data != null && data.getData() != null) {
                    new ShareBackupTask().execute(data.getData().getPath());
                }
                break;
            // CSV export: the picked directory path is passed to CsvExporter through BackupTask.
            case REQUEST_CREATE_EXEL_FILE:
                if (data != null && data.getData() != null) {
                    new BackupTask().execute(data.getData().getPath());
                }
                break;
            // 9000 is the code given to SocialLoginActivity by the join snackbar, so an OK result
            // here opens the cloud backup screen; with no break, control then falls into default,
            // which does nothing.
            case 9000:
                /*
                 * Social login
                 * Start Backup Activity
                 */
                startActivity(new Intent(getActivity(), SocialBackupActivity.class));
            default:
                break;
        }
    }

    /**
     * Opens the file picker at the external storage root for one choice with no folder creation,
     * in mode 1 (the restore picker uses 0); the host activity receives the result under
     * REQUEST_EXPORT.
     */
    private void pickExportLocation() {
        Intent intent = new Intent(getActivity(), FilePickerActivity.class);
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        intent.putExtra("nononsense.intent.MODE", 1);
        intent.putExtra(
                "nononsense.intent.START_PATH",
                Environment.getExternalStorageDirectory().getPath());
        getActivity().startActivityForResult(intent, REQUEST_EXPORT);
    }

    /**
     * Same picker set-up as pickExportLocation except for the request code, so its result is
     * handled as a CSV export, not a data backup.
     */
    private void pickExcelLocation() {
        Intent intent = new Intent(getActivity(), FilePickerActivity.class);
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        intent.putExtra("nononsense.intent.MODE", 1);
        intent.putExtra(
                "nononsense.intent.START_PATH",
                Environment.getExternalStorageDirectory().getPath());
        getActivity().startActivityForResult(intent, REQUEST_CREATE_EXEL_FILE);
    }

    /**
     * Wires every row of the screen, sets Google Fit row visibility and finishes by applying the
     * typeface; rootView must already hold the inflated layout.
     */
    private void bindViews() {
        TextView localExport = rootView.findViewById(R.id.local_export_path);
        TextView localExportExcel = rootView.findViewById(R.id.local_export_exce_path);

        // These paths are display text only; the tasks below receive the picker's path instead,
        // and nothing in this class reads the labels back.
        localExport.setText(
                Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/WTA.data");

        localExportExcel.setText(
                Environment.getExternalStorageDirectory().getPath() + "/WeightTrack");
        rootView.findViewById(R.id.local_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save dialog with item 0 (cloud) pre-selected and a null item listener, so the
                // choice is read only when OK is pressed.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.label_save_to)
                        .setSingleChoiceItems(
                                new String[]{
                                        getString(R.string.label_cloud_storage),
                                        getString(R.string.label_local_device)
                                }, 0, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The choice is read from the dialog's list view; 0 and 1 follow
                                // the item order above, cloud then local device.
                                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                if (selectedPosition == 0) {
                                    // Cloud storage requires a signed-in user
                                    if (FirebaseUtil.currentUserId() != null) {
                                        startActivity(new Intent(getActivity(), SocialBackupActivity.class));
                                    } else {
                                        // With no signed-in user, the snackbar's join action
                                        // starts login under request 9000, and its OK result opens
                                        // the same cloud backup screen.
                                        Snackbar.make(rootView, R.string.msg_join_community, Snackbar.LENGTH_SHORT)
                                                .setAction(R.string.label_join, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivityForResult(new Intent(getActivity(), SocialLoginActivity.class), 9000);
                                                    }
                                                })
                                                .show();
                                    }


                                } else if (selectedPosition == 1) {
                                    // Local device storage
                                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    // Without write permission the picker is not opened here; the
                                    // permission request carries REQUEST_PICK_EXPORT_LOCATION so
                                    // the follow-up can be routed by that code.
                                    if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        EasyPermissions.requestPermissions(
                                                getActivity()
                                                , getString(R.string.msg_permission_download_write)
                                                , REQUEST_PICK_EXPORT_LOCATION, perms);

                                    } else {
                                        pickExportLocation();
                                    }

                                    dialog.dismiss();
                                }
                            }
                        });

                alertDialog.show();
            }
        });


        // The CSV export row skips the destination dialog and goes straight to the permission
        // check and the directory picker.
        rootView.findViewById(R.id.local_export_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(
                            getActivity()
                            , getString(R.string.msg_permission_download_write)
                            , REQUEST_PICK_EXCEL_LOCATION, perms);

                } else {
                    pickExcelLocation();
                }
            }
        });

        rootView.findViewById(R.id.local_import).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore dialog built like the save dialog; the cloud choice opens the same
                // SocialBackupActivity, and the local choice picks the file to restore.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.label_restore)
                        .setSingleChoiceItems(
                                new String[]{
                                        getString(R.string.label_cloud_storage),
                                        getString(R.string.label_local_device)
                                }, 0, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                if (selectedPosition == 0) {
                                    // Cloud storage requires a signed-in user
                                    if (FirebaseUtil.currentUserId() != null) {
                                        startActivity(new Intent(getActivity(), SocialBackupActivity.class));
                                    } else {
                                        Snackbar.make(rootView, R.string.msg_join_community, Snackbar.LENGTH_SHORT)
                                                .setAction(R.string.label_join, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivityForResult(new Intent(getActivity(), SocialLoginActivity.class), 9000);
                                                    }
                                                })
                                                .show();
                                    }


                                } else if (selectedPosition == 1) {
                                    // Local device storage
                                    Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                                    intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                                    // Mode 0 here, against 1 in the export pickers; the result
                                    // comes under REQUEST_RESTORE, and no storage permission check
                                    // is made first.
                                    intent.putExtra("nononsense.intent.MODE", 0);
                                    intent.putExtra(
                                            "nononsense.intent.START_PATH",
                                            Environment.getExternalStorageDirectory().getPath());
                                    getActivity().startActivityForResult(intent, REQUEST_RESTORE);
                                    dialog.dismiss();
                                }
                            }
                        });

                alertDialog.show();
            }
        });

        // Opens the Google Fit sync screen; the row's container is shown or hidden below by
        // AppUtils.isGoogleFitSupported.
        rootView.findViewById(R.id.fit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SyncGoogleFitActivity.class);

                getActivity().startActivity(intent);

            }
        });

        rootView.findViewById(R.id.csv_import_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), BackupCsvActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // Visibility is decided once, when the view is created, and is not rechecked later.
        rootView.findViewById(R.id.fit_layout)
                .setVisibility(AppUtils.isGoogleFitSupported(getActivity()) ? View.VISIBLE : View.GONE);

        rootView.findViewById(R.id.fitbit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SyncFitbitActivity.class));
            }
        });
        applyTypeface();

    }

    /**
     * Sets the app typeface on the label and path texts and styles the two section titles; each id
     * cast to TextView must be a TextView in backup_main.
     */
    private void applyTypeface() {
        Typeface tf = AppUtils.getTypeface(getActivity());

        ((TextView) rootView.findViewById(R.id.local_export_label)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.local_export_path)).setTypeface(tf);

        ((TextView) rootView.findViewById(R.id.local_export_exce_label)).setTypeface(tf);
        ((TextView) rootView.findViewById(R.id.local_export_exce_path)).setTypeface(tf);

        ((TextView) rootView.findViewById(R.id.local_import_label)).setTypeface(tf);

        ((TextView) rootView.findViewById(R.id.csv_import_label)).setTypeface(tf);

        ViewUtils.styleTitle(rootView.findViewById(R.id.title_local));
        ViewUtils.styleTitle(rootView.findViewById(R.id.cloud_label));
    }

    /**
     * Shares the exported file once the export has finished.
     */
    private final Handler exportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // PARAM_PATH is the CSV path from BackupTask.sendResult; null means the export
                // threw or returned no path, so the failure toast is shown.
                String path = msg.getData().getString("PARAM_PATH");

                if (path != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_export_success), Toast.LENGTH_LONG).show();
                    File file = new File(path);
                    if (file.exists()) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, BackupFragment.this.getString(R.string.label_backup));
                        startActivity(Intent.createChooser(sharingIntent, BackupFragment.this.getString(R.string.label_send_file)));
                    }

                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_backup_fail), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any exception raised while reporting or sharing is turned into the failure
                // toast.
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_backup_fail), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Runs CsvExporter on the directory picked under REQUEST_CREATE_EXEL_FILE. The Boolean result
     * is always true and sendResult ignores it; the outcome travels in resultPath, which stays
     * null when export throws.
     */
    class BackupTask extends AsyncTask<String, Void, Boolean> {
        /**
         * The dialog is built with getActivity() when the task object is created, so the task must
         * be created while the fragment is attached; the same holds for the other two tasks.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        String resultPath = null;

        @Override
        protected Boolean doInBackground(String... params) {

            CsvExporter exporter = new CsvExporter(getActivity(), params[0]);
            try {
                resultPath = exporter.export();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            progressDialog.dismiss();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            sendResult(isSuccess);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(BackupFragment.this.getString(R.string.msg_backing_up));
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
         * Packs resultPath into a new Bundle under PARAM_PATH and posts it to exportHandler, which
         * shows the toast and does the sharing.
         */
        protected void sendResult(Boolean isSuccess) {
            Message msg = new Message();
            msg.setData(new Bundle());
            msg.getData().putString("PARAM_PATH", resultPath);
            exportHandler.sendMessage(msg);
        }
    }

    /**
     * Writes a data backup to the picked location and returns a message to show instead of a flag:
     * the success string, the failure string, or the exception's localized message.
     */
    class ShareBackupTask extends AsyncTask<String, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getActivity().getString(R.string.msg_backing_up));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... paths) {
            try {
                boolean isSuccess = BackupWriter.backup(new File(paths[0]));
                if (isSuccess) {
                    return getString(R.string.msg_backup_success);
                } else {
                    return getString(R.string.msg_backup_fail);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return ex.getLocalizedMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            // Sharing needs an exact match with the success string and BackupWriter's static
            // backupFile set and present on disk; that static field, not the picked path, is the
            // file that is shared.
            if (!getString(R.string.msg_backup_success).equals(result)
                    || BackupWriter.backupFile == null || !BackupWriter.backupFile.exists()) {
                return;
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(BackupWriter.backupFile));
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_backup));
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.label_send_file)));
        }
    }

    /**
     * Restores from the file picked under REQUEST_RESTORE and reports the outcome by toast.
     */
    class RestoreTask extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected Boolean doInBackground(String... paths) {
            return restoreBackup(paths);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            showRestoreResult(isSuccess);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getActivity().getString(R.string.msg_sync_restoring));
            progressDialog.show();
        }

        /**
         * Returns false when the file does not exist or restore throws, and otherwise whatever
         * BackupRestorer.restore returns; only params[0] is used.
         */
        protected Boolean restoreBackup(String... params) {
            try {
                if (new File(params[0]).exists()) {
                    BackupRestorer restorer = new BackupRestorer();
                    return restorer.restore(new File(params[0]));
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
            return false;
        }

        /**
         * Dismisses the dialog shown in onPreExecute, then picks the success or failure toast from
         * the flag.
         */
        protected void showRestoreResult(Boolean isSuccess) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(),
                    (isSuccess)
                            ? R.string.msg_sync_restore_success
                            : R.string.msg_sync_restore_fail,
                    Toast.LENGTH_LONG).show();
        }
    }
}
