package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.FatCal3FoldFragment;
import com.valberen.dietplan.weight.widget.fragment.FatCal4FoldFragment;
import com.valberen.dietplan.weight.widget.fragment.FatCal7FoldFragment;

/**
 * Skinfold body-fat calculator, started for result 30001 from the weigh-in screen. It opens on
 * the 3-site method; the menu switches to 4 or 7 sites. The chosen fragment returns the percent
 * itself (result code 30001, PARAM_VALUE) and closes the screen.
 */
public class BodyFatActivity extends BaseActivity {

    private static final int MENU_3_SITES = 3;
    private static final int MENU_4_SITES = 4;
    private static final int MENU_7_SITES = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fat_cal_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_fat);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            showFragment(new FatCal3FoldFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_3_SITES, Menu.NONE, R.string.label_skinfold_3_sites);
        menu.add(Menu.NONE, MENU_4_SITES, Menu.NONE, R.string.label_skinfold_4_sites);
        menu.add(Menu.NONE, MENU_7_SITES, Menu.NONE, R.string.label_skinfold_7_sites);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_3_SITES) {
            showFragment(new FatCal3FoldFragment());
            return true;
        } else if (item.getItemId() == MENU_4_SITES) {
            showFragment(new FatCal4FoldFragment());
            return true;
        } else if (item.getItemId() == MENU_7_SITES) {
            showFragment(new FatCal7FoldFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }
}
