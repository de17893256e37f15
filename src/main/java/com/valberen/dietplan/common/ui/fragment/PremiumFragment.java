/*
 * Hosts either a BookContentFragment or a lock panel built in code, inside a single FrameLayout,
 * and chooses between them on every onResume from BookHelper.isBookPurchased. setCategory must be
 * called first, since the category serves as the purchase key, the recipe id given to the content
 * fragment, and the "asin" extra sent to UnlockActivity. Rechecking on resume lets a return from
 * UnlockActivity replace the lock with the content.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.util.BookHelper;

/**
 * A premium cookbook collection (category "list", "slowcooker", "airfryer" or "prep"). With
 * Premium (or the collection unlocked for today) its content is shown, as for any collection;
 * otherwise a lock message with an unlock button that opens UnlockActivity.
 */
public class PremiumFragment extends Fragment {
    private String category;
    private FrameLayout root;

    /** Call before the view is created. */
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(getContext());
        // A generated id gives the child fragment transaction a container to target, and is reused
        // as the key when looking up an existing child.
        root.setId(View.generateViewId());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume rather than once in onCreateView, so a purchase made on another
        // screen shows up when the user comes back.
        showContentOrLock();
    }

    private void showContentOrLock() {
        if (BookHelper.isBookPurchased(getContext(), category)) {
            // If a child is already in the container, the content is already showing, and adding
            // another would stack a second copy.
            if (getChildFragmentManager().findFragmentById(root.getId()) == null) {
                // Removes a lock panel left from an earlier resume before the content fragment is
                // added.
                root.removeAllViews();
                BookContentFragment content = new BookContentFragment();
                content.setRecipeId(category);
                getChildFragmentManager().beginTransaction().add(root.getId(), content).commit();
            }
            return;
        }
        // When not purchased, the container is emptied and a fresh lock panel is built on every
        // resume.
        root.removeAllViews();
        LinearLayout lock = new LinearLayout(getContext());
        lock.setOrientation(LinearLayout.VERTICAL);
        lock.setGravity(Gravity.CENTER);
        TextView message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        message.setText("This cookbook collection is part of Premium.");
        Button unlock = new Button(getContext());
        unlock.setText("Unlock");
        unlock.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), UnlockActivity.class);
            intent.putExtra("asin", category);
            startActivity(intent);
        });
        lock.addView(message);
        lock.addView(unlock);
        root.addView(lock, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
