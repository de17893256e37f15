/*
 * Hosts PinRecipesFragment in the pin_recipes_layout container and shows an options menu with no
 * items of its own.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.view.Menu;

import com.valberen.dietplan.common.ui.fragment.PinRecipesFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class PinRecipesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_recipes_layout);

        // Adds the fragment only on a fresh start. After a recreation the fragment manager
        // restores the old one, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            PinRecipesFragment pinFragment = new PinRecipesFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, pinFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so this screen has no menu entries of its own.
        return true;
    }

}
