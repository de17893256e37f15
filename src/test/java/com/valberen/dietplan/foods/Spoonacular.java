package com.valberen.dietplan.foods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.spoonacular.server.SpoonacularServer;
import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.pro.wwpoints.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The Spoonacular replacement with the test data, and the steps of searching, opening and saving its items. */
final class Spoonacular {
    private Spoonacular() {
    }

    /** Starts the replacement on com/spoonacular/server/spoonacular.json and points the app at it. */
    static SpoonacularServer start() throws Exception {
        SpoonacularServer server = new SpoonacularServer(Seed.resource("com/spoonacular/server/spoonacular.json")).start();
        System.setProperty("spoonacular.base.url", server.getBaseUrl());
        return server;
    }

    static void stop(SpoonacularServer server) {
        System.setProperty("spoonacular.base.url", "http://127.0.0.1:9");
        server.stop();
    }

    /** Types keywords into a search fragment hosted by CommonActivity, taps search; returns the started intent. */
    static Intent search(Application app, Class<?> fragment, String keywords) {
        Intent intent = new Intent(app, CommonActivity.class).putExtra("f", fragment.getCanonicalName());
        CommonActivity search = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(keywords);
        Await.click(search.findViewById(R.id.btn_action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(search).getNextStartedActivity();
    }

    /** Opens the result list, waits for its rows, taps the first; returns the started intent. */
    static Intent openFirst(Class<? extends Activity> list, Intent results, int rows) {
        Activity screen = Robolectric.buildActivity(list, results).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.recyclerView);
        Await.until(() -> recycler.getAdapter().getItemCount() == rows);
        Await.clickRow(recycler, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens an item's page and waits until its title has loaded. */
    static <T extends Activity> T openItem(Class<T> page, Intent detail) {
        T item = Robolectric.buildActivity(page, detail).setup().get();
        TextView title = item.findViewById(R.id.food_title);
        Await.until(() -> title.getText().length() > 0);
        return item;
    }

    /** Taps the item page's save button, picks favorite in the dialog; returns the food stored under id. */
    static Food saveAsFavorite(Activity item, String id) {
        Await.click(item.findViewById(R.id.btn_action));
        Await.click(ShadowDialog.getLatestDialog().findViewById(R.id.favorite));
        return FoodQuery.getFoodByNo(id);
    }
}
