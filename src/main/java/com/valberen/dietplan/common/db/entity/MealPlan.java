package com.valberen.dietplan.common.db.entity;

/**
 * A web meal plan: its title, page url and cover image url. Not stored as a row of its own;
 * favorites keep these values as JSON in Plan.demo.
 */
public class MealPlan {
    private String title;
    private String url;
    private String imageUrl;

    public MealPlan(String title, String url, String imageUrl) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** The last path segment of the url, e.g. "keto-week" for ".../plans/keto-week/". */
    public String getSlug() {
        if (url == null) {
            return null;
        }
        String path = url;
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
