/*
 * Shows one plan's days with PlanDaysFragment and offers shopping list, delete and rename in the
 * toolbar menu. The plan id comes from the P_ID extra, or else from an "id" query parameter. The
 * screen closes at once when neither gives a plan that loads. Plans tagged "book" are read-only,
 * and all three menu items are hidden for them. After any launched screen returns, the activity
 * posts ParamsEvent 101 with the plan id so that listeners refresh.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.common.db.dao.PlanQuery;
import com.valberen.dietplan.common.db.entity.Plan;
import com.valberen.dietplan.common.ui.event.ParamsEvent;
import com.valberen.dietplan.common.ui.fragment.PlanDaysFragment;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.HashMap;
import java.util.Map;

public class PlanPreviewActivity extends BaseActivity {

    private Long planId;

    private AlertDialog deleteDialog;
    private AlertDialog renameDialog;

    private Toolbar toolbar;

    private boolean editable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        planId = getLongExtra("P_ID");

        // The query parameter is used only when the extra gave no id and the parameter is not
        // empty. Long.valueOf parses it as a decimal number.
        if (planId == null && !TextUtils.isEmpty(getQueryParam("id"))) {
            planId = Long.valueOf(getQueryParam("id"));
        }

        if (planId == null) {
            finish();
            return;
        }

        // An id that no longer matches a stored plan also closes the screen, before any view is
        // set up.
        Plan plan = Plan.load(Plan.class, planId);
        if (plan == null) {
            finish();
            return;
        }

        // The comparison ignores case, so "Book" and "BOOK" also make the plan read-only. A null
        // tag leaves it editable.
        editable = !"book".equalsIgnoreCase(plan.getTag());

        String title = getStringExtra("P_TITLE");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Making the toolbar the action bar routes onCreateOptionsMenu into it, so the menu items
        // below appear there.
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        PlanDaysFragment fragment = new PlanDaysFragment();

        fragment.setPlanId(planId);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored: any return triggers a refresh. The 300 ms delay
        // runs the post after the activity has resumed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> values = new HashMap<>();
                values.put("P_ID", planId);
                ParamsEvent.post(101, values);
            }
        }, 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 1, 0, R.string.label_shopping_list);
        item.setIcon(R.drawable.ic_shopping_cart_white_24dp);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(PlanPreviewActivity.this, ShopListActivity.class);
                intent.putExtra("P_ID", planId);
                startActivity(intent);
                return false;
            }
        });
        // The shopping list, delete and rename items are each hidden when the plan is read-only.
        item.setVisible(editable);

        item = menu.add(Menu.NONE, 2, 0, R.string.label_delete);
        item.setIcon(R.drawable.ic_delete_white_24dp);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showDeleteDialog();
                return false;
            }
        });
        item.setVisible(editable);

        item = menu.add(Menu.NONE, 3, 0, R.string.label_rename);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showRenameDialog();
                return false;
            }
        });
        item.setVisible(editable);

        return true;
    }

    private void showDeleteDialog() {
        // The dialog is built on first use and reused later, which is possible because it always
        // refers to this screen's planId.
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(PlanPreviewActivity.this)
                    .setTitle(R.string.label_delete)
                    .setMessage(R.string.msg_confirm_delete)
                    .setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            // The plan is loaded and passed to PlanQuery.deletePlan while its row
                            // still exists. After that, the row itself is deleted by id.
                            PlanQuery.deletePlan(Plan.load(Plan.class, planId));
                            Plan.delete(Plan.class, planId);

                            dialogInterface.dismiss();

                            // Going back leaves a screen whose plan no longer exists.
                            onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
        }

        deleteDialog.show();
    }

    private void showRenameDialog() {

        // The dialog is built once. It keeps the plan loaded at first open and the same input
        // field, so reopening it shows the text last typed.
        if (renameDialog == null) {

            final Plan plan = Plan.load(Plan.class, planId);

            final EditText input = new EditText(this);
            input.setText(plan.getTitle());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.label_rename);
            builder.setView(input);

            builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String title = input.getEditableText().toString();

                    // An empty title is not saved, so the plan and toolbar keep the old title.
                    if (!TextUtils.isEmpty(title)) {
                        plan.setTitle(title);
                        plan.save();
                        // The toolbar is updated directly, so the new title shows without
                        // reloading the plan.
                        toolbar.setTitle(title);
                        dialog.dismiss();
                    }
                }
            });
            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            renameDialog = builder.create();
        }

        renameDialog.show();
    }
}
