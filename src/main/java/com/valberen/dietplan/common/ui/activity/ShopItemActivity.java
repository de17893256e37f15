/*
 * Edits or creates one shopping-list item. The item with the id from the intent is loaded; if none
 * is found, a new item is made for the plan in the intent. Its title is shown in a text field, and
 * every edit updates the title held by the activity. Only the toolbar save action copies that
 * title into the item, saves it, logs an analytics event and leaves the screen, so going back
 * without saving does not write the item.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.db.entity.ShopItem;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

public class ShopItemActivity extends BaseActivity {
    private ShopItem shopItem;
    /**
     * The latest text of the note field, copied into the item only when save is pressed.
     */
    private String title;
    private FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_item_layout);

        analytics = FirebaseAnalytics.getInstance(this);

        Integer itemId = getIntExtra("P_ID");
        // A missing id becomes -1. Whenever the load returns null, a new item is created below.
        long id = itemId != null ? itemId : -1;
        shopItem = ShopItem.load(ShopItem.class, id);
        if (shopItem == null) {
            shopItem = new ShopItem();
            // A new item gets today's date key and the plan id of the list it is added from.
            shopItem.setDateAdded(AppUtils.currentDateKey());
            shopItem.setPlanId(getLongExtra("P_PLAN_ID"));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_shopping_list);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(v -> goBack(v));
        setSupportActionBar(toolbar);

        EditText noteEditText = (EditText) findViewById(R.id.note);
        title = shopItem.getTitle();
        // The field starts with the item's current title, and the watcher then keeps the title
        // field in step with each edit.
        noteEditText.setText(title);
        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    title = s.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goBack(View v) {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single action, using Menu.FIRST as its id, that is always shown in the toolbar.
        MenuItem saveMenuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.label_save);
        saveMenuItem.setIcon(R.drawable.ic_save_white_24dp);
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveMenuItem.setOnMenuItemClickListener(item -> onSaveClicked(item));

        return true;
    }

    private boolean onSaveClicked(MenuItem item) {
        AnalyticsLogger.logEvent(analytics, "opt_shopping_list", "New Item");

        // The title comes from the text watcher, so the last text typed is saved without reading
        // the field again.
        shopItem.setTitle(title);
        shopItem.save();
        Toast.makeText(this, "Save successfully!", Toast.LENGTH_SHORT).show();
        onBackPressed();
        return true;
    }

}
