/*
 * Builds a read-only AlertDialog from a nutrient list passed in through setNutrients.
 * onCreateDialog turns each entry into one text row, so the list has to be set before the
 * framework creates the dialog.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valberen.dietplan.common.ui.model.Nutrient;
import com.valberen.dietplan.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the nutrients of one ingredient, one line each ("Protein: 2.5 g").
 */
public class IngredientInfoDialog extends DialogFragment {
    /**
     * Starts empty, so if setNutrients is never called the dialog still shows its title and OK
     * button with no rows.
     */
    private List<Nutrient> nutrients = new ArrayList<>();

    /** Call before the dialog is shown. */
    public void setNutrients(List<Nutrient> nutrients) {
        // A null argument becomes a fresh empty list so the size() calls in onCreateDialog cannot
        // fail; a non-null list is stored by reference.
        this.nutrients = nutrients != null ? nutrients : new ArrayList<>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] lines = new String[nutrients.size()];
        for (int i = 0; i < nutrients.size(); i++) {
            Nutrient n = nutrients.get(i);
            String unit = n.getUnit() != null ? n.getUnit() : "";
            // A null unit becomes "", and trim() then removes the trailing space the format would
            // leave after the amount.
            lines[i] = String.format("%s: %s %s", n.getName(), AppUtils.formatDecimal(n.getAmount()), unit).trim();
        }
        // requireContext() throws if the fragment is not attached to a context.
        return new AlertDialog.Builder(requireContext())
                .setTitle("Nutrients")
                .setItems(lines, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
