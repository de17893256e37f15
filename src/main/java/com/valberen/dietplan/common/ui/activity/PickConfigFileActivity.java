/*
 * Supplies the page for the nononsenseapps file picker. The picker base activity calls getFragment
 * to get its page, and this returns a ConfigFileFragment in place of the library's default
 * fragment.
 */
package com.valberen.dietplan.common.ui.activity;

import androidx.annotation.Nullable;

import com.valberen.dietplan.common.ui.fragment.ConfigFileFragment;
import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;

import java.io.File;

public class PickConfigFileActivity extends AbstractFilePickerActivity<File> {

    @Override
    protected AbstractFilePickerFragment<File> getFragment(@Nullable String initialPath, int type, boolean allowMultiple, boolean allowCreateDir, boolean allowExistingFile, boolean singleClick) {
        AbstractFilePickerFragment<File> fragment = new ConfigFileFragment();
        // setArgs passes every picker option through unchanged, so the initial path, mode,
        // multi-select, folder creation and single-click behave as the launcher asked.
        fragment.setArgs(initialPath, type, allowMultiple, allowCreateDir, allowExistingFile, singleClick);
        return fragment;
    }
}
