/*
 * Supplies a placeholder screen: a single black text view reading "Demo content", created in code
 * without a layout.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

@SuppressLint("ValidFragment")
public class DemoFragment extends Fragment {

    public DemoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // creating the fully black variable android.widget.TextView
        TextView fullyBlackTextView = new TextView(getActivity());
        fullyBlackTextView.setText("Demo content");
        // This is an ARGB value with full alpha, so the text is opaque black.
        fullyBlackTextView.setTextColor(0xFF000000);

        return fullyBlackTextView;

    }
}
