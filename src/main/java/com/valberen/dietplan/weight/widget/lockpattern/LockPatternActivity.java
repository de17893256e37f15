package com.valberen.dietplan.weight.widget.lockpattern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valberen.dietplan.pro.wwpoints.R;

import java.util.Arrays;

/**
 * Pattern lock on a 3x3 grid. The user taps cells in order (each cell once); the pattern is the
 * sequence of cell numbers '1'..'9'.
 * ACTION_CREATE_PATTERN: draw, confirm, draw again; the result is RESULT_OK with the pattern as a
 * char[] under EXTRA_PATTERN.
 * ACTION_COMPARE_PATTERN: the stored pattern comes in EXTRA_PATTERN; a match gives RESULT_OK, a
 * wrong pattern is refused, and after MAX_ATTEMPTS wrong tries the result is RESULT_FAILED.
 * Back gives RESULT_CANCELED.
 */
public class LockPatternActivity extends AppCompatActivity {

    public static final String ACTION_CREATE_PATTERN = "com.valberen.dietplan.weight.widget.lockpattern.CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = "com.valberen.dietplan.weight.widget.lockpattern.COMPARE_PATTERN";
    public static final String EXTRA_PATTERN = "com.valberen.dietplan.weight.widget.lockpattern.PATTERN";

    /** Result code after too many wrong patterns in compare mode. */
    private static final int RESULT_FAILED = 2;
    private static final int MIN_CELLS = 4;
    private static final int MAX_ATTEMPTS = 5;

    private TextView messageView;
    private View[] cells = new View[9];
    private final StringBuilder pattern = new StringBuilder();
    private boolean createMode;
    /** Compare mode: the stored pattern. Create mode: the first drawing, once confirmed. */
    private char[] expected;
    private int wrongAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern);

        createMode = !ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
        if (!createMode) {
            expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);
        }

        messageView = (TextView) findViewById(R.id.lock_message);
        GridLayout grid = (GridLayout) findViewById(R.id.pattern_grid);
        grid.setColumnCount(3);
        for (int i = 0; i < 9; i++) {
            final int cell = i;
            Button button = new Button(this);
            button.setText(String.valueOf(i + 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCell(cell);
                }
            });
            grid.addView(button);
            cells[i] = button;
        }

        Button clearButton = (Button) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPattern();
            }
        });
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPattern();
            }
        });

        messageView.setText(R.string.msg_pattern_draw);
    }

    /**
     * Appends the cell unless it is already part of the pattern.
     */
    private void selectCell(int cell) {
        char c = (char) ('1' + cell);
        if (pattern.indexOf(String.valueOf(c)) >= 0) {
            return;
        }
        pattern.append(c);
        cells[cell].setSelected(true);
        cells[cell].setEnabled(false);
    }

    private void clearPattern() {
        pattern.setLength(0);
        for (View cell : cells) {
            cell.setSelected(false);
            cell.setEnabled(true);
        }
    }

    private void confirmPattern() {
        char[] drawn = pattern.toString().toCharArray();
        clearPattern();

        if (createMode) {
            if (expected == null) {
                if (drawn.length < MIN_CELLS) {
                    messageView.setText(R.string.msg_pattern_too_short);
                    return;
                }
                expected = drawn;
                messageView.setText(R.string.msg_pattern_confirm);
            } else if (Arrays.equals(expected, drawn)) {
                Intent data = new Intent();
                data.putExtra(EXTRA_PATTERN, drawn);
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Start over with a new first drawing.
                expected = null;
                messageView.setText(R.string.msg_pattern_mismatch);
            }
            return;
        }

        if (expected != null && Arrays.equals(expected, drawn)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        wrongAttempts++;
        if (wrongAttempts >= MAX_ATTEMPTS) {
            setResult(RESULT_FAILED);
            finish();
            return;
        }
        messageView.setText(R.string.msg_pattern_wrong);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
