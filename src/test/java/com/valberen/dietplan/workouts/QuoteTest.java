/*
 * Checks that the slogan on the next-steps screen follows the default Locale. slogan() sets the
 * locale, starts the weigh-in screen with request 6, and posts an OffsetEvent of 35 through
 * EventBus. It then asserts the container now holds WeightDoneOperationFragment before returning
 * the slogan view. The German case passes when the shown text is among 500 slogans drawn from
 * GermanSlogan. The English case passes with any non-empty text outside that set. In the Japanese
 * case the view must be gone. The default locale is saved before each test and restored after it,
 * so the change does not leak into other tests.
 */
package com.valberen.dietplan.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.util.quotes.GermanSlogan;
import com.valberen.dietplan.weight.widget.fragment.WeightDoneOperationFragment;
import com.valberen.dietplan.weightcalc.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import de.greenrobot.event.EventBus;

/** §8.8: the slogan on the next-steps screen after a weigh-in follows the language. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

    /**
     * The default locale captured in setUp, restored in tearDown.
     */
    private Locale before;

    @Before
    public void setUp() throws Exception {
        Content.seed();
        before = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(before);
    }

    /** The next-steps screen the weigh-in flow shows (offset 35), in the given language. */
    private static TextView slogan(Locale locale) {
        Locale.setDefault(locale);
        WeightInputActivity input = Ui.start(WeightInputActivity.class, new Intent().putExtra("PARAM_REQUEST", 6));
        // The offset event is what moves the weigh-in flow on. Idling afterwards lets the fragment
        // swap complete before the container is inspected.
        EventBus.getDefault().post(new OffsetEvent(35));
        Content.idle();
        assertTrue(input.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeightDoneOperationFragment);
        return input.findViewById(R.id.slogan);
    }

    @Test
    public void sloganFollowsTheLanguage() {
        Set<String> german = new HashSet<>();
        GermanSlogan slogans = new GermanSlogan();
        // Builds the set of German slogans by sampling the random generator, so the set holds only
        // the slogans those 500 draws returned.
        for (int i = 0; i < 500; i++) german.add(slogans.getRandomSlogan());

        TextView de = slogan(Locale.GERMANY);
        assertEquals(View.VISIBLE, de.getVisibility());
        assertTrue(german.contains(de.getText().toString()));

        TextView en = slogan(Locale.US);
        assertEquals(View.VISIBLE, en.getVisibility());
        // English must show text, and that text must not be one of the German slogans collected
        // above.
        assertTrue(!german.contains(en.getText().toString()) && en.getText().length() > 0);

        TextView ja = slogan(Locale.JAPAN);
        assertEquals(View.GONE, ja.getVisibility());
    }
}
