/*
 * Offers five entry buttons, and each one starts CommonActivity with an extra "f" set to the
 * canonical name of a different list or search fragment. Before any launch, ensurePointType checks
 * that a point type is saved in preferences. If none is saved, it overlays SelectPlanFragment and
 * holds on to the prepared intent, which starts only after the user picks a type. Once a type is
 * saved, later taps launch directly.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

public class RecipeFoodLayoutFragment extends Fragment {

    public RecipeFoodLayoutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ww_food_layout, container, false);
        // Binding here is what attaches the five @OnClick handlers below.
        ButterKnife.bind(this, view);
        return view;

    }

    @OnClick(R.id.food)
    public void clickFood() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("f", ItemFoodListFragment.class.getCanonicalName());
        if (ensurePointType(intent)) {
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.recipe)
    public void clickRecipe() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("f", ItemRecipeListFragment.class.getCanonicalName());
        if (ensurePointType(intent)) {
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.menu)
    public void clickMenu() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("f", SearchMenuFragment.class.getCanonicalName());
        if (ensurePointType(intent)) {
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.grocery)
    public void clickGrocery() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("f", SearchGroceryFragment.class.getCanonicalName());
        if (ensurePointType(intent)) {
            getActivity().startActivity(intent);
        }
    }

    @OnClick(R.id.ingredient)
    public void clickIngredient() {
        Intent intent = new Intent(getActivity(), CommonActivity.class);
        intent.putExtra("f", SearchIngredientFragment.class.getCanonicalName());
        if (ensurePointType(intent)) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * Returns true when a non-empty point type is stored; a missing key yields the null default,
     * which TextUtils.isEmpty treats like an empty string. On false the caller must not start the
     * intent, because onPointTypeSelected starts it later.
     */
    boolean ensurePointType(final Intent intent) {
        String pType = AppUtils.loadString(getActivity(), "PARAM_POINT_TYPE", null);
        if (TextUtils.isEmpty(pType)) {
            final FragmentManager fm = getActivity().getSupportFragmentManager();
            final SelectPlanFragment selectPlanFragment = new SelectPlanFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The picker is added over the activity's content root and pushed on the back stack,
            // so either the back key or the popBackStack in onPointTypeSelected removes it.
            transaction.add(android.R.id.content, selectPlanFragment)
                    .addToBackStack(null)
                    .commit();
            // commit only schedules the transaction, so this listener is registered before the
            // picker runs. The lambda captures fm and the pending intent for use when a result
            // arrives.
            selectPlanFragment.setResultListener((resultCode, selectedType) -> onPointTypeSelected(fm, intent, resultCode, selectedType));
            return false;
        }
        return true;
    }

    private void onPointTypeSelected(final FragmentManager fm, final Intent intent, int resultCode, String pType) {
        // The picker is removed whatever the result. An empty selection saves nothing and starts
        // nothing, so the next tap asks again. A non-empty one is stored under PARAM_POINT_TYPE
        // before the deferred intent starts.
        fm.popBackStack();
        if (!TextUtils.isEmpty(pType)) {
            AppUtils.saveString(getActivity(), "PARAM_POINT_TYPE", pType);
            getActivity().startActivity(intent);
        }
    }
}
