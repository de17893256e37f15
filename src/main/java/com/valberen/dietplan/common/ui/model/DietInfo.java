/*
 * Mutable holder for one diet's display data: title, subtitle, note, image URL, category, a count
 * and an enabled flag. The full constructor sets everything except note, which only setNote
 * assigns. imageUrl and count have no setters, so they stay as constructed.
 */
package com.valberen.dietplan.common.ui.model;

public class DietInfo {

    private String title;
    private String subtitle;
    private String note;
    private String imageUrl;
    private String category;
    private int count;
    private boolean enabled;

    /**
     * With this constructor the strings stay null, count is 0 and enabled is false.
     */
    public DietInfo() {
    }

    public DietInfo(String title, String subtitle, String imageUrl, String category, int count, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.category = category;
        this.count = count;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCount() {
        return count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

}
