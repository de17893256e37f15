/*
 * Lists every cookbook and, above the list, the one assigned to today's date. Tapping a list item
 * opens it in BookInitActivity if BookHelper reports it purchased, and otherwise sends its asin to
 * UnlockActivity, logging an analytics event either way. Tapping today's cookbook skips the
 * purchase check but needs the permissions PermissionHelper reports missing; it requests them with
 * code 8006, and a grant leads back into clickFree, which checks everything again.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.common.util.PermissionHelper;
import com.valberen.dietplan.common.db.entity.Cookbook;
import com.valberen.dietplan.common.db.entity.CookbookQuery;
import com.valberen.dietplan.common.ui.activity.BookInitActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.adapter.CookbookAdapter;
import com.valberen.dietplan.weight.widget.ExpandableHeightListView;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Date;
import java.util.List;

public class CookbookListFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.free_label)
    TextView freeLabel;
    @BindView(R.id.free_image)
    CircleImageView freeImage;
    @BindView(R.id.free_title)
    TextView freeTitle;
    @BindView(R.id.free_layout)
    View freeLayout;

    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.cookbook_list_layout, container, false);

        ButterKnife.bind(this, rootView);

        // Set before the list gets its click listener, since openCookbook logs through it.
        analytics = FirebaseAnalytics.getInstance(getActivity());

        ExpandableHeightListView listView = rootView.findViewById(R.id.list_view);
        listView.setExpanded(true);
        listView.setDivider(null);
        // The adapter receives all cookbooks once here; handleItemClick maps a tapped position
        // back through this same adapter.
        final CookbookAdapter adapter = new CookbookAdapter(getActivity(), CookbookQuery.listAll());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
                (adapterView, view, position, id) -> handleItemClick(adapter, adapterView, view, position, id));

        refreshFreeCookbook();

        return rootView;
    }

    private void handleItemClick(CookbookAdapter adapter, AdapterView adapterView, View view, int position, long id) {
        openCookbook(adapter.getCookbook(position));
    }

    private void refreshFreeCookbook() {
        Cookbook cookbook = findTodayCookbook();

        if (cookbook != null) {
            freeTitle.setText(cookbook.getTitle());
            // Picasso loads the image asynchronously and shows the placeholder meanwhile.
            Picasso.with(getActivity()).load(cookbook.getImageUrl()).placeholder(R.drawable.ic_circle_placeholder).into(freeImage);
        }

        // With no cookbook for today the title and image are left untouched and both the label and
        // the tile are hidden.
        freeLabel.setVisibility(cookbook == null ? View.GONE : View.VISIBLE);
        freeLayout.setVisibility(cookbook == null ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.free_layout)
    public void clickFree() {
        // Looked up again at click time rather than cached, so a tap after midnight uses the new
        // day's cookbook.
        Cookbook cookbook = findTodayCookbook();

        if (cookbook != null) {
            String[] permissions = PermissionHelper.getMissingPermissions(getActivity());
            if (permissions.length == 0) {
                Intent intent = new Intent(getActivity(), BookInitActivity.class);
                intent.putExtra("P_TITLE", cookbook.getEpubFileName());
                intent.putExtra("url", cookbook.getEbookUrl());
                getActivity().startActivity(intent);
            } else {
                // The result returns to onRequestPermissionsResult with code 8006; this branch
                // opens nothing.
                requestPermissions(permissions, 8006);
            }
        }
    }

    private void openCookbook(Cookbook cookbook) {
        // Returns when the fragment is no longer attached, since the intents below need an
        // activity.
        if (getActivity() == null) {
            return;
        }

        if (!BookHelper.isBookPurchased(getContext(), cookbook.getAsin())) {
            AnalyticsLogger.logEvent(this.analytics, "book_unlock", "New Item");
            //not purchase yet, go unlock
            Intent intent = new Intent(getActivity(), UnlockActivity.class);
            intent.putExtra("asin", cookbook.getAsin());
            getActivity().startActivity(intent);
        } else {
            AnalyticsLogger.logEvent(this.analytics, "book_open", "New Item");
            Intent intent = new Intent(getActivity(), BookInitActivity.class);
            intent.putExtra("P_TITLE", cookbook.getEpubFileName());
            intent.putExtra("url", cookbook.getEbookUrl());
            getActivity().startActivity(intent);
        }
    }

    private Cookbook findTodayCookbook() {

        List<Cookbook> books = CookbookQuery.assignForDate(new Date());
        // Null and empty results both mean no cookbook today; with several, only the first is
        // used.
        return books == null || books.isEmpty() ? null : books.get(0);
    }

    @Override
    @AfterPermissionGranted(8006)
    public void onPermissionsGranted(int request, @NonNull List<String> perms) {
        // Re-enters clickFree, which checks every permission again and opens the book only if none
        // is still missing.
        clickFree();
    }

    @Override
    public void onPermissionsDenied(int request, @NonNull List<String> perms) {
        Toast.makeText(getActivity(), "Failed to get the permission. Please try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // If the request is interrupted the arrays can be empty; indexing then throws and the
        // catch shows the failure toast. Only the first permission's result is read, and a grant
        // runs clickFree again.
        try {
            if (requestCode == 8006) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        clickFree();
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Failed to get the permission. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

}
