/*
 * Shows a themed welcome screen with login and signup buttons. The buttons do not navigate; they
 * post a CountEvent on the default EventBus, carrying 10 for login and 11 for signup, for a
 * subscriber to act on. The fragment registers itself on the bus between onStart and onStop, so it
 * also receives CountEvents, its own included, on the main thread.
 */
package com.valberen.dietplan.weight.social.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import de.greenrobot.event.EventBus;

public class LoginMainFragment extends Fragment {

    @BindView(R.id.msg_title) TextView titleText;
    @BindView(R.id.msg_content) TextView contentText;
    @BindView(R.id.btn_login) TextView btnLogin;
    @BindView(R.id.btn_signup) TextView btnSignup;
    @BindView(R.id.theme_layout) View container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_home, container, false);
        ButterKnife.bind(this, v);
        applyTheme();
        return v;
    }

    private void applyTheme(){
        // The saved theme index, default 0, picks the primary colour for the bound container.
        // Binding must therefore happen before this runs.
        int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
        container.setBackgroundColor(ThemeUtils.getPrimaryColor(theme));
        ViewUtils.styleTitle(titleText);
        ViewUtils.styleText(contentText);
        ViewUtils.styleText(btnLogin);
        ViewUtils.styleText(btnSignup);
    }

    @OnClick(R.id.btn_login)
    public void clickLogin(){
        EventBus.getDefault().post(new CountEvent(10));
    }

    @OnClick(R.id.btn_signup)
    public void clickSignup(){
        EventBus.getDefault().post(new CountEvent(11));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop. EventBus throws if the same subscriber registers
        // twice, so the two calls must stay symmetric.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(CountEvent event) {
        event.getCount();
    }
}
