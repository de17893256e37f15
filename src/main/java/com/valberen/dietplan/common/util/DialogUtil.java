/*
 * Builds AlertDialogs and returns them unshown, so the caller must show them. One is a yes/no
 * confirmation that runs the caller's listener on yes. The other is a single-line text prompt that
 * hands the entered text to an InputListener when OK is pressed.
 */
package com.valberen.dietplan.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class DialogUtil {

    public static AlertDialog createConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onYesClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.yes, onYesClick);
        // "No" only dismisses the dialog and runs no caller action.
        builder.setNegativeButton(android.R.string.no, (dialog, which) -> dismissDialog(dialog, which));
        return builder.create();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static AlertDialog createInputDialog(Context context, String title, final InputListener inputListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        // The listener receives the typed text as a String through InputListener's Object
        // parameter.
        builder.setPositiveButton("OK", (dialog, which) -> onInputConfirmed(input, inputListener, dialog, which));
        // Cancel calls cancel rather than dismiss, so a cancel listener set on the dialog also
        // runs.
        builder.setNegativeButton("Cancel", (dialog, which) -> cancelDialog(dialog, which));
        return builder.create();
    }

    private static void onInputConfirmed(EditText input, InputListener inputListener, DialogInterface dialog, int which) {
        final String value = input.getText().toString();
        // A null listener is allowed, and the dialog still closes.
        if (inputListener != null) {
            inputListener.action(value);
        }
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public interface InputListener {
        void action(Object value);
    }
}
