/*
 * Builds a closing screen of action rows that each post an OffsetEvent with a fixed code on the
 * default EventBus. It also themes the background from the stored PARAM_THEME value and shows a
 * random slogan chosen by the device locale. onCreateView inflates the layout and lets
 * ButterKnife.bind wire the backup, remind and photo rows through
 * WeightDoneOperationFragment_ViewBinding. It then attaches the cancel row by hand and fills the
 * slogan. Sign-in state and locale are read once, at view creation.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.quotes.ChineseSlogan;
import com.valberen.dietplan.weight.util.quotes.EnglishQuoteProvider;
import com.valberen.dietplan.weight.util.quotes.FrenchQuoteProvider;
import com.valberen.dietplan.weight.util.quotes.GermanSlogan;
import com.valberen.dietplan.weight.util.quotes.QuoteProvider;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * Last screen of the flow. Each row hands an OffsetEvent with its own code to EventBus.getDefault().post, and the
 * backup row shows only when FirebaseUtil reports no signed-in user.
 */
public class WeightDoneOperationFragment extends Fragment {

    /**
     * Set by the binding class during ButterKnife.bind. Its visibility follows the sign-in state
     * read once in onCreateView, so signing in while the view exists does not hide it.
     */
    @BindView(R.id.layout_backup)
    View backupView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_operation, container, false);
        ButterKnife.bind(this, view);

        // The cancel row is wired here instead of by the binding class, and it posts code 32
        // through postCancelEvent, which does not use the view it receives.
        view.findViewById(R.id.layout_cancel)
                .setOnClickListener(v -> postCancelEvent(v));

        // PARAM_THEME falls back to 0 when nothing is stored, and ThemeUtils maps that index to
        // the background color.
        int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
        view.findViewById(R.id.container).setBackgroundColor(ThemeUtils.getPrimaryColor(theme));

        // Hidden for a signed-in user and shown otherwise.
        backupView.setVisibility(FirebaseUtil.isSignedIn() ? View.GONE : View.VISIBLE);

        showSlogan(view);

        return view;
    }

    /**
     * Codes 33, 34 and 36 go to whichever subscriber handles OffsetEvent; this fragment only posts
     * them and does no work of its own.
     */
    @OnClick(R.id.layout_backup)
    public void clickBackup() {
        EventBus.getDefault().post(new OffsetEvent(33));
    }

    @OnClick(R.id.layout_remind)
    public void clickRemind() {
        EventBus.getDefault().post(new OffsetEvent(34));
    }

    @OnClick(R.id.layout_photo)
    public void clickPhoto() {
        EventBus.getDefault().post(new OffsetEvent(36));
    }

    private static void postCancelEvent(View view) {
        EventBus.getDefault().post(new OffsetEvent(32));
    }

    /**
     * Picks a quote source by locale, checking the country before the language. A device set to
     * Taiwan uses QuoteProvider even though its language is Chinese, and other Chinese locales use
     * ChineseSlogan. English, French and German then each use their own provider. Any other
     * language leaves slogan null, so the view is hidden.
     */
    private void showSlogan(View view) {

        try {
            TextView sloganView = (TextView) view.findViewById(R.id.slogan);
            if (sloganView != null) {
                final String country = Locale.getDefault().getCountry();
                final String language = Locale.getDefault().getLanguage();

                String slogan = null;
                if (Locale.TAIWAN.getCountry().equalsIgnoreCase(country)) {
                    // Only the two Chinese branches override the text size, which
                    // getSloganTextSize reads from the view's tag.
                    sloganView.setTextSize(getSloganTextSize(sloganView));
                    QuoteProvider provider = new QuoteProvider();
                    slogan = provider.randomQuote();

                } else if (Locale.CHINESE.getLanguage().equalsIgnoreCase(language)) {
                    sloganView.setTextSize(getSloganTextSize(sloganView));
                    ChineseSlogan provider = new ChineseSlogan();
                    slogan = provider.getRandomSlogan();

                } else if (Locale.ENGLISH.getLanguage().equalsIgnoreCase(language)) {
                    EnglishQuoteProvider provider = new EnglishQuoteProvider();
                    slogan = provider.getRandomQuote();

                } else if (Locale.FRENCH.getLanguage().equalsIgnoreCase(language)) {
                    FrenchQuoteProvider provider = new FrenchQuoteProvider();
                    slogan = provider.getRandomQuote();

                } else if (Locale.GERMAN.getLanguage().equalsIgnoreCase(language)) {
                    GermanSlogan provider = new GermanSlogan();
                    slogan = provider.getRandomSlogan();
                }

                // A null or zero-length slogan hides the view instead of leaving a blank line.
                boolean hasSlogan = !TextUtils.isEmpty(slogan);
                sloganView.setVisibility(hasSlogan ? View.VISIBLE : View.GONE);
                if (hasSlogan) {
                    sloganView.setText(slogan);
                }
            }
        } catch (Exception ex) {
            // A failure in a provider or in the cast is only logged. The slogan view keeps
            // whatever size, visibility and text it had when the exception was thrown.
            ex.printStackTrace();
        }

    }

    /**
     * Maps the view's tag, ignoring case, to a size in scaled pixels, since setTextSize(float)
     * uses SP. "small" gives 20, "xlarge" gives 48, and a missing or any other tag gives 32.
     */
    private float getSloganTextSize(TextView sloganView) {
        if (sloganView.getTag() != null) {
            if ("small".equalsIgnoreCase(sloganView.getTag().toString())) {
                return 20;
            } else if ("xlarge".equalsIgnoreCase(sloganView.getTag().toString())) {
                return 48;
            }
        }
        return 32;
    }
}
