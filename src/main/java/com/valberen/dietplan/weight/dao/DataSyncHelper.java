package com.valberen.dietplan.weight.dao;

import android.app.Activity;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valberen.dietplan.weight.model.Story;
import com.valberen.dietplan.weight.remote.FirebaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps a local copy of the tip articles ("tips/articles") for the story list and serves it in
 * pages.
 */
public class DataSyncHelper {

    private static final int PAGE_SIZE = 20;
    private static final long LOAD_TIMEOUT_SECONDS = 30;

    /**
     * Stories by title in pages of 20 (pages start at 1). Category 0 means all categories; the
     * query, when given, must appear in the title or description. The flag tells whether another
     * page may follow.
     */
    public static Pair<Boolean, List<Story>> getStoryPage(int page, int categoryId, String query) {
        StringBuilder where = new StringBuilder("1=1");
        List<Object> args = new ArrayList<Object>();
        if (categoryId > 0) {
            where.append(" and category=?");
            args.add(categoryId);
        }
        if (query != null && query.trim().length() > 0) {
            where.append(" and (title like ? or description like ?)");
            args.add("%" + query.trim() + "%");
            args.add("%" + query.trim() + "%");
        }
        int skip = PAGE_SIZE * (Math.max(page, 1) - 1);
        List<Story> stories = new Select().from(Story.class).where(where.toString(), args.toArray())
                .orderBy("title asc").limit(skip + "," + PAGE_SIZE).execute();
        return new Pair<Boolean, List<Story>>(stories.size() >= PAGE_SIZE, stories);
    }

    /**
     * Downloads the articles and replaces the local copy with them. Blocks until the data has
     * arrived (at most 30 s), so it must not run on the main thread. Nothing is replaced when no
     * answer comes.
     */
    public static void loadArticles(Activity activity) throws InterruptedException {
        final List<Story> stories = new ArrayList<Story>();
        final CountDownLatch done = new CountDownLatch(1);
        FirebaseUtil.prdRef("tips/articles").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    Story story = new Story();
                    story.setArticleId(text(child, "num") != null ? text(child, "num") : child.getKey());
                    story.setTitle(text(child, "title"));
                    story.setDescription(text(child, "desc"));
                    String type = text(child, "type");
                    try {
                        story.setCategory(type != null ? Double.valueOf(type).intValue() : 0);
                    } catch (NumberFormatException e) {
                        story.setCategory(0);
                    }
                    stories.add(story);
                }
                done.countDown();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                done.countDown();
            }
        });
        if (!done.await(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS) || stories.isEmpty()) {
            return;
        }
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(Story.class).execute();
            for (Story story : stories) {
                story.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private static String text(DataSnapshot snapshot, String child) {
        return snapshot.hasChild(child) && snapshot.child(child).getValue() != null
                ? snapshot.child(child).getValue().toString() : null;
    }
}
