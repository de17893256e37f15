/*
 * Reads one day's text from the remote database once and shows it in a scrolling text view.
 * onCreateView builds the views, gets the day key from findPath and, when a key is found, starts a
 * single read at that key under the chosen collection's content table. The callback writes the
 * value's trimmed text, or the database error message, into the text view. onDestroyView clears
 * the text view field, and both callbacks check it, so a reply that arrives after the view is gone
 * is dropped.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valberen.dietplan.weight.remote.FirebaseUtil;

/**
 * One day of the 21-day challenge. PARAM_PATH (from the arguments, the host's extras or its
 * wta://challenges link) is the day's key in the challenge's remote content table, the same table
 * Challenge21DayActivity lists; the day's entry is shown as text.
 */
public class Challenge21DaysDetailFragment extends Fragment {

    /**
     * The %s takes the collection id; onCreateView appends "/" and the day key to the formatted
     * path.
     */
    private static final String CONTENT_TABLE = "guide/challenges/collection/%s/content_table";

    /**
     * Set in onCreateView and cleared in onDestroyView; the database callbacks read it to tell
     * whether the view still exists.
     */
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        textView = new TextView(getContext());
        // 16 dp turned into pixels; at density 2.0 this gives 32 px on every side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // The unit-less overload takes scaled pixels, so the text follows the user's font size
        // setting.
        textView.setTextSize(16);
        scrollView.addView(textView);

        String path = findPath();
        // With no key, no read is started and the page stays an empty scroll view.
        if (!TextUtils.isEmpty(path)) {
            // PARAM_CID names another collection (the 30-day abs list); the 21-day one by default.
            String cid = getActivity() == null ? null : getActivity().getIntent().getStringExtra("PARAM_CID");
            // With cid "X" and path "5" the read goes to
            // guide/challenges/collection/X/content_table/5. A single-value listener fires once
            // and is then removed, so later remote changes are not shown.
            FirebaseUtil.prdRef(String.format(CONTENT_TABLE, TextUtils.isEmpty(cid) ? "B01107Z9GG" : cid) + "/" + path).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Object value = dataSnapshot.getValue();
                    // A missing node gives a null value and leaves the text view empty; any other
                    // value is shown through toString.
                    if (textView != null && value != null) {
                        textView.setText(value.toString().trim());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a failed or refused read, the error text takes the place of the content.
                    if (textView != null) {
                        textView.setText(databaseError.getMessage());
                    }
                }
            });
        }
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        textView = null;
        super.onDestroyView();
    }

    /**
     * Looks for the key in this order: the fragment arguments, the host intent's extra, then the
     * PARAM_PATH query parameter of the intent's data URI. Without a host activity it returns
     * null. An empty argument string is still returned, and onCreateView treats it as no key.
     */
    private String findPath() {
        if (getArguments() != null && getArguments().getString("PARAM_PATH") != null) {
            return getArguments().getString("PARAM_PATH");
        }
        if (getActivity() == null) {
            return null;
        }
        String path = getActivity().getIntent().getStringExtra("PARAM_PATH");
        Uri data = getActivity().getIntent().getData();
        // The link is only checked when the extra is missing or empty, so an extra always wins
        // over the URI.
        if (TextUtils.isEmpty(path) && data != null) {
            path = data.getQueryParameter("PARAM_PATH");
        }
        return path;
    }
}
