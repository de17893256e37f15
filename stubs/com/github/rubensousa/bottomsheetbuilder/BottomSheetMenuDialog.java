/* Stand-in for BottomSheetBuilder's BottomSheetMenuDialog (not served by any registry): a bottom
   sheet listing the menu's items; a tap calls the item listener and dismisses. */
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetMenuDialog extends BottomSheetDialog {
    private AppBarLayout appBar;
    private boolean expandOnStart;

    public BottomSheetMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    void setAppBar(AppBarLayout appBar) {
        this.appBar = appBar;
    }

    void expandOnStart(boolean expand) {
        this.expandOnStart = expand;
    }

    void setMenu(Menu menu, BottomSheetItemClickListener listener) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        addRows(list, menu, listener);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        setContentView(scroll);
    }

    /**
     * Rows show only the item title, with no icon and no divider. A submenu's title row gets no
     * click handler, and its items follow in the same list. The library's list rows also show item
     * icons.
     */
    private void addRows(LinearLayout list, Menu menu, BottomSheetItemClickListener listener) {
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(pad, pad, pad, pad);
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (item.hasSubMenu()) {
                addRows(list, item.getSubMenu(), listener);
                continue;
            }
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onBottomSheetItemClick(item);
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (expandOnStart) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
