/*
 * Drives the barcode flow end to end under Robolectric. A dashboard row starts a scanner for
 * result, the test feeds a scan result back, and a ScanFoodActivity is then built by hand from the
 * Intent the dashboard started. The product lookup answers on another thread, so each check first
 * runs Await.until, which idles the main looper until the title or the error view changes. setUp
 * gives every test its own SpoonacularServer and tearDown stops it. Saved foods are read back with
 * FoodQuery.getFoodByNo to check what the screen stored.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.spoonacular.server.SpoonacularServer;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.FoodRecipeDetailActivity;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.common.ui.activity.ScanFoodActivity;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: scan a barcode from home, read the product from the Spoonacular replacement, show its label, save it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    private Application app;
    private SpoonacularServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started before each test and handed to Spoonacular.stop afterwards, so no test reuses
        // another's server.
        server = Spoonacular.start();
    }

    @After
    public void tearDown() {
        Spoonacular.stop(server);
    }

    @Test
    public void scansFromHomeShowsTheLabelAndSavesThePointsOfAProgram() {
        // Both permissions are granted before the dashboard exists, so the row tap below is
        // expected to start the scanner for result directly; the request code is asserted next.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeDashboardActivity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        // Adapter position 3 of the dashboard list is the scan entry here. clickRow lays the list
        // out tall enough that this row has a view holder to click.
        Await.clickRow(home.findViewById(R.id.recyclerView), 3);
        ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(8003, scanner.requestCode);
        // receiveResult must be given the same captured intent so the result is routed to request
        // 8003. The extras carry a UPC_A code, and the dashboard reacts by starting
        // ScanFoodActivity with that code as P_ID.
        shadowOf(home).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "016000275287").putExtra("SCAN_RESULT_FORMAT", "UPC_A"));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanFoodActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("016000275287", open.getStringExtra("P_ID"));

        // Robolectric records the started Intent but does not launch it, so the activity is built
        // from it here to receive P_ID.
        ScanFoodActivity scan = Robolectric.buildActivity(ScanFoodActivity.class, open).setup().get();
        TextView title = scan.findViewById(R.id.title);
        Await.until(() -> title.getText().length() > 0);
        assertEquals("Granola Bar, Oats and Honey", title.getText().toString());
        assertEquals("2.0 x 1 bar", ((TextView) scan.findViewById(R.id.fa_num_value)).getText().toString());
        WebView web = scan.findViewById(R.id.web_view);
        // The label is handed to the WebView as HTML data rather than a URL, so the last
        // loadDataWithBaseURL call is inspected. Its text embeds the product as JSON fields such
        // as calories and item name.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("\"valueCalories\":380"));
        assertTrue(html.contains("\"itemName\":\"Granola Bar, Oats and Honey\""));
        assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);

        // Saving under calculate_plus stores a custom Food keyed by the scanned code. Its point
        // type is label_point_plus and its points equal its plus value. The screen then opens the
        // detail activity with P_ADS set and finishes itself.
        Await.click(scan.findViewById(R.id.calculate_plus));
        Food saved = FoodQuery.getFoodByNo("016000275287");
        assertEquals("custom", saved.getCate());
        assertEquals(app.getString(R.string.label_point_plus), saved.getPointType());
        assertEquals(380, saved.getCalories());
        assertEquals(saved.getPointPlus(), saved.getPoints());
        Intent detail = shadowOf(scan).getNextStartedActivity();
        assertEquals(FoodRecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("P_ADS", false));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void anUnknownCodeShowsNotFoundATypedCodeIsLookedUpAndNoProgramSavesNothing() {
        // This code has no product on the server, so the screen is expected to show its error
        // view. The message puts the code after a line break.
        Intent intent = new Intent(app, ScanFoodActivity.class).putExtra("P_ID", "000000000000");
        ScanFoodActivity scan = Robolectric.buildActivity(ScanFoodActivity.class, intent).setup().get();
        Await.until(() -> scan.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("Can't find food with \nUPC code: 000000000000",
                ((TextView) scan.findViewById(R.id.error_msg)).getText().toString());

        // btn_search opens an AlertDialog holding a text field. The field is found by walking the
        // dialog's views, and the typed code is looked up when the positive button is pressed. A
        // hit fills the title and hides the error view again.
        Await.click(scan.findViewById(R.id.btn_search));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(input).setText("041303001233");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView title = scan.findViewById(R.id.title);
        Await.until(() -> "Greek Yogurt, Plain".equals(title.getText().toString()));
        assertEquals(View.GONE, scan.findViewById(R.id.error).getVisibility());

        // A second screen with code "111" also ends on the error view. Its calculate_blue tap is
        // refused with a toast, nothing is stored under that code, and the activity finishes.
        ScanFoodActivity other = Robolectric.buildActivity(ScanFoodActivity.class,
                new Intent(app, ScanFoodActivity.class).putExtra("P_ID", "111")).setup().get();
        Await.until(() -> other.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        Await.click(other.findViewById(R.id.calculate_blue));
        assertEquals("Food 111 not exist!", ShadowToast.getTextOfLatestToast());
        assertNull(FoodQuery.getFoodByNo("111"));
        assertTrue(other.isFinishing());
    }

    private static EditText firstEditText(AlertDialog dialog) {
        return findEdit(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the view itself if it is an EditText, otherwise the first
     * match among its children in child order. It returns null when there is none, so the setText
     * call in the caller would then throw.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
