/*
 * An empty Fragment subclass with no views or behaviour of its own.
 */
package com.valberen.dietplan.weight.widget.fragment;

import androidx.fragment.app.Fragment;

public class LogSummary extends Fragment {
}
