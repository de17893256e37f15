package com.valberen.dietplan.common.ui.fragment;

import androidx.annotation.NonNull;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

/**
 * File picker page that lists folders and .csv files only (the backup files this app writes and
 * restores).
 */
public class ConfigFileFragment extends FilePickerFragment {

    @Override
    protected boolean isItemVisible(@NonNull File file) {
        return super.isItemVisible(file)
                && (file.isDirectory() || file.getName().toLowerCase().endsWith(".csv"));
    }
}
