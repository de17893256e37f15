/*
 * Lets the user edit and save a text note for the item given by the P_ID extra. onCreate finishes
 * without an id; otherwise it fills the editor with the stored note and keeps noteText in step
 * with each edit. The save menu item writes noteText through the shared editor and returns to the
 * previous screen. Edits are kept only when save is tapped, and leaving any other way discards
 * them.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Edits a free-text note for one food. The note is stored in the "CC_NOTE" preferences under the
 * food id.
 */
public class NoteActivity extends BaseActivity {

    private String foodId;
    /**
     * Opened once in onCreate and reused by the save action.
     */
    private SharedPreferences.Editor editor;
    /**
     * The latest text of the editor, starting as the stored note; this is what save writes.
     */
    private String noteText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_layout);

        foodId = getStringExtra("P_ID");
        // Without an id there is no key to store the note under, so the screen closes.
        if (TextUtils.isEmpty(foodId)) {
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_note_recipe);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        SharedPreferences sharedPreferences = getSharedPreferences("CC_NOTE", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        foodId = getStringExtra("P_ID");

        EditText editText = (EditText) findViewById(R.id.note);
        // A food with no note yet starts with an empty editor.
        noteText = sharedPreferences.getString(foodId, "");
        editText.setText(noteText);
        editText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces noteText with the whole current text, so save needs no read
                // of the view.
                try {
                    noteText = s.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.label_save);
        menuItem.setIcon(R.drawable.ic_save_white_24dp);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // apply writes in the background, so the toast and the return happen without
                // waiting for the disk. Saving an empty editor stores an empty string under the
                // id.
                editor.putString(foodId, noteText);
                editor.apply();
                Toast.makeText(NoteActivity.this, "Save successfully!", Toast.LENGTH_SHORT).show();
                onBackPressed();
                return true;
            }
        });
        return true;
    }
}
