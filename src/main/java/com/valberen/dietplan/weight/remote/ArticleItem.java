package com.valberen.dietplan.weight.remote;

import com.google.firebase.database.DataSnapshot;

/**
 * One entry of "tips/album": a title, a short description and the slug of its article page.
 */
public class ArticleItem {

    private String slug;
    private String title;
    private String desc;

    /**
     * Reads title, desc and slug; the slug falls back to the node's key.
     */
    public static ArticleItem fromSnapshot(DataSnapshot snapshot) {
        ArticleItem item = new ArticleItem();
        item.title = FirebaseUtil.childValue(snapshot, "title");
        item.desc = FirebaseUtil.childValue(snapshot, "desc");
        String slug = FirebaseUtil.childValue(snapshot, "slug");
        item.slug = slug != null ? slug : snapshot.getKey();
        return item;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
