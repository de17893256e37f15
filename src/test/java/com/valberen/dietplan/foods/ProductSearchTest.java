/*
 * Checks the branded product search against a local Chomp server started from a JSON resource. The
 * server's address reaches the app through the chompthis.base.url system property. A found product
 * opens the scan screen with its barcode as P_ID. No match, an empty name and a server error each
 * end with the placeholder shown.
 */
package com.valberen.dietplan.foods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chompthis.server.ChompServer;
import com.valberen.dietplan.common.ui.activity.ScanFoodActivity;
import com.valberen.dietplan.common.ui.activity.SearchProductResultActivity;
import com.valberen.dietplan.pro.wwpoints.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: branded product name search on the Chomp replacement, then the product's barcode screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    private Application app;
    private ChompServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ChompServer(Seed.resource("com/chompthis/server/chomp.json")).start();
        System.setProperty("chompthis.base.url", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Points the property away from the stopped server so that no later test reaches it.
        System.setProperty("chompthis.base.url", "http://127.0.0.1:9");
        server.stop();
    }

    /**
     * Builds the results screen directly with the keywords, without going through any search form.
     */
    private SearchProductResultActivity search(String keywords) {
        Intent intent = new Intent(app, SearchProductResultActivity.class).putExtra("PARAM_KEYWORDS", keywords);
        return Robolectric.buildActivity(SearchProductResultActivity.class, intent).setup().get();
    }

    @Test
    public void findsProductsByNameAndOpensTheBarcodeScreen() {
        SearchProductResultActivity results = search("greek yogurt");
        RecyclerView recycler = results.findViewById(R.id.recyclerView);
        // Exactly one product matches "greek yogurt" in the server's data, and waiting for that
        // count also waits for the fetch to finish.
        Await.until(() -> recycler.getAdapter().getItemCount() == 1);
        Await.clickRow(recycler, 0);
        Intent scan = shadowOf(results).getNextStartedActivity();
        assertEquals(ScanFoodActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("041303001233", scan.getStringExtra("P_ID"));
    }

    @Test
    public void noMatchAnEmptyNameAndAServerErrorShowThePlaceholder() {
        // An empty name is passed straight to the results screen, and it must end with the
        // placeholder just like a name with no match.
        for (String keywords : new String[]{"pizza", ""}) {
            SearchProductResultActivity results = search(keywords);
            Await.until(() -> results.findViewById(R.id.mask).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, results.findViewById(R.id.place_holder).getVisibility());
        }
        // The same query that found one product now goes under /moved, and must give the
        // placeholder with the list hidden.
        System.setProperty("chompthis.base.url", server.getBaseUrl() + "/moved");
        SearchProductResultActivity offline = search("greek yogurt");
        Await.until(() -> offline.findViewById(R.id.mask).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.place_holder).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.recyclerView).getVisibility());
    }
}
