/*
 * Opens the calculators from the calculator list screen and checks what each one produces.
 * openFromList builds PointCalcListActivity, taps one button and builds CommonActivity from the
 * Intent that tap started, so each calculator runs in its own host just as it would from the list.
 * The food calculator's result is checked in the Food table after the name dialog is confirmed.
 * The activity calculator is checked on screen only. The body entry is followed to a web page, and
 * every page the list names is read from the app's assets.
 */
package com.valberen.dietplan.points;

import static com.valberen.dietplan.points.PointAllowanceTest.click;
import static com.valberen.dietplan.points.PointAllowanceTest.pickNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.activeandroid.query.Select;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CalculatorWebActivity;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.PointCalcListActivity;
import com.valberen.dietplan.common.ui.fragment.CalculatorListFragment2;
import com.valberen.dietplan.common.ui.fragment.PointActivityCalcFragment;
import com.valberen.dietplan.common.ui.fragment.PointCalFragment;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/** J14 food points calculator saved as My Food, J15 activity points calculator, J16 body calculators. */
@RunWith(RobolectricTestRunner.class)
public class PointCalculatorsTest {

    /**
     * Used only to reach the bundled assets when the body pages are read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the calculator list, taps one entry and starts the screen it asks for. */
    private FragmentActivity openFromList(int button) {
        FragmentActivity list = Robolectric.buildActivity(PointCalcListActivity.class).setup().get();
        // The list must show the body button before any tap. click then fails on any entry that is
        // hidden.
        assertTrue(list.findViewById(R.id.body).isShown());
        click(list, button);
        // Robolectric records the Intent instead of launching it, so the next screen is built by
        // hand from that Intent and its extras.
        Intent next = shadowOf(list).getNextStartedActivity();
        return (FragmentActivity) Robolectric.buildActivity(CommonActivity.class, next).setup().get();
    }

    @Test
    public void j14_foodPointsCalculatorSavesAMyFood() {
        FragmentActivity calc = openFromList(R.id.plus);
        // CommonActivity hosts one fragment, the calculator the Intent asked for, so the first
        // fragment in the manager is the calculator.
        View root = calc.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Save as my food", ((TextView) root.findViewById(R.id.btn_save)).getText().toString());
        assertTrue(root.findViewById(R.id.carb_l).isShown());
        // The calculator opened from the plus entry asks for carbs and fiber and hides the calorie
        // field. The board's own calculator in PointLoggingTest uses the calorie field instead.
        assertTrue(!root.findViewById(R.id.calorie_l).isShown());
        click(calc, R.id.fat_l);
        pickNumber(calc, 10);
        click(calc, R.id.carb_l);
        pickNumber(calc, 30);
        click(calc, R.id.fiber_l);
        pickNumber(calc, 5);
        click(calc, R.id.protein_l);
        pickNumber(calc, 10);
        // Saving first asks for a name. The food is written only after the dialog's OK is pressed
        // and the looper has run.
        click(calc, R.id.btn_save);

        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.title)).setText("Pasta bake");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Saved foods are stored in the "custom" category, so this query finds only the food this
        // test made under that name.
        List<Food> mine = new Select().from(Food.class).where("name=? and cate=?", "Pasta bake", "custom").execute();
        assertEquals(1, mine.size());
        // Fat 10, carbs 30, fiber 5 and protein 10 give 6 points, and the food records which
        // calculator produced them.
        assertEquals(6, mine.get(0).getPoints());
        assertEquals("POINT_CALCULATOR_PLUS", mine.get(0).getPointType());
    }

    @Test
    public void j15_activityPointsCalculator() {
        FragmentActivity calc = openFromList(R.id.activity);
        View root = calc.getSupportFragmentManager().getFragments().get(0).getView();
        // Chooses the original formula and pounds before entering 154 and 30. With these inputs
        // the result is 1 point and the weight unit label reads lbs.
        click(calc, R.id.original);
        click(calc, R.id.lbs);
        click(calc, R.id.weight_l);
        pickNumber(calc, 154);
        click(calc, R.id.duration_l);
        pickNumber(calc, 30);
        assertEquals("1", ((TextView) root.findViewById(R.id.pointsValue)).getText().toString());
        assertEquals("lbs", ((TextView) root.findViewById(R.id.weight_u)).getText().toString());
        // Without a diary to log into there is nothing to save.
        assertTrue(!root.findViewById(R.id.btn_save).isShown());
    }

    @Test
    public void j16_bodyCalculatorsOpenTheirPages() throws Exception {
        FragmentActivity host = openFromList(R.id.body);
        ListView list = host.findViewById(R.id.list_view);
        // Position 5 of the body list is BMI. The id passed matches the position.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CalculatorWebActivity.class.getName(), page.getComponent().getClassName());
        // The page file name travels in the P_ID extra, and the web activity loads it from the
        // calculators/body asset folder.
        assertEquals("bmi.html", page.getStringExtra("P_ID"));

        FragmentActivity web = Robolectric.buildActivity(CalculatorWebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/calculators/body/bmi.html", shadowOf(view).getLastLoadedUrl());

        // Every page the list names is bundled and computes its result in the page itself.
        for (String[] entry : new CalculatorListFragment2().getCalculators()) {
            try (InputStream in = app.getAssets().open("calculators/body/" + entry[1])) {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole file as one token.
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // The file name is the failure message, so a failing run names the page that lacks
                // the compute function or the calculate button.
                assertTrue(entry[1], html.contains("function compute()") && html.contains("id=\"calculate\""));
            }
        }
    }
}
