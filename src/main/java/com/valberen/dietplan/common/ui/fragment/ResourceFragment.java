/*
 * Dashboard of shortcut buttons whose click handlers are bound by ButterKnife. Each handler starts
 * a screen and logs an analytics event: CommonActivity hosting a fragment named by its class, the
 * point calculator list, a barcode scan, or the store listing. analytics is set in onCreateView,
 * so the handlers rely on the view having been created first.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.PointCalcListActivity;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.PermissionHelper;
import com.valberen.dietplan.pro.wwpoints.R;

public class ResourceFragment extends Fragment {
    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resource_layout, container, false);
        ButterKnife.bind(this, rootView);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        return rootView;
    }

    @OnClick({R.id.cookbook})
    public void cookbookClick() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        // CommonActivity receives the fragment's canonical class name under the extra f;
        // fitnessClick and backupClick follow the same pattern with other fragments.
        intent.putExtra("f", CookbookListFragment.class.getCanonicalName());

        getActivity().startActivity(intent);
        AnalyticsLogger.logEvent(analytics, "dashboard_cookbook", "dashboard_cookbook");
    }

    @OnClick({R.id.fitness})
    public void fitnessClick() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("f", WorkoutsFragment.class.getCanonicalName());

        getActivity().startActivity(intent);
        AnalyticsLogger.logEvent(analytics, "dashboard_fitness", "dashboard_fitness");
    }

    @OnClick({R.id.scan})
    public void scanClick() {
        // An empty array from getMissingPermissions means nothing is missing, so the scan starts.
        // Otherwise the missing permissions are requested with request code 8004, and the scan
        // does not start on this click.
        String[] permission = PermissionHelper.getMissingPermissions(getActivity());
        if (permission.length == 0) { //All good
            IntentIntegrator integrator = new IntentIntegrator(getActivity());
            // The scanner is limited to one-dimensional barcodes, uses camera 0, beeps, and keeps
            // the barcode image. Its result comes back under request code 8003 to the activity
            // given to IntentIntegrator.
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
            integrator.setPrompt("Scan a barcode");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.setRequestCode(8003);
            integrator.initiateScan();

            AnalyticsLogger.logEvent(analytics, "dashboard_scan", "dashboard_scan");
        } else {
            ActivityCompat.requestPermissions(getActivity(), permission, 8004);
        }
    }

    @OnClick({R.id.calculator})
    public void calculatorClick() {
        // Unlike the cookbook, fitness and backup buttons, this opens its own activity directly
        // instead of going through CommonActivity.
        getActivity().startActivity(new Intent(getActivity(), PointCalcListActivity.class));
        AnalyticsLogger.logEvent(analytics, "dashboard_cookbook", "dashboard_calc");
    }

    @OnClick({R.id.backup})
    public void backupClick() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("f", BackupRestoreFragment.class.getCanonicalName());

        getActivity().startActivity(intent);
        AnalyticsLogger.logEvent(analytics, "dashboard_cookbook", "dashboard_backup");
    }

    @OnClick({R.id.rate})
    public void rateClick() {
        // Opens this app's store listing by package name through an ACTION_VIEW intent.
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valberen.dietplan.pro.wwpoints")));
        AnalyticsLogger.logEvent(analytics, "dashboard_cookbook", "dashboard_rate");
    }
}
