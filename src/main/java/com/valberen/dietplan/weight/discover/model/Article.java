/*
 * Holds one article read from a Firebase Realtime Database snapshot. fromSnapshot builds an
 * instance field by field, choosing a title in the device language when one exists and otherwise a
 * trimmed default title. Cover, thumbnail, tags and ASIN are copied as text when present, and
 * absent children leave their fields null. The localized flag records which title path was taken.
 */
package com.valberen.dietplan.weight.discover.model;

import com.google.firebase.database.DataSnapshot;

import java.util.Locale;

public class Article {

    private String title;

    private String tags;

    private String asin;

    private String cover;

    private String thumbnail;

    private String summary;

    /**
     * True only when fromSnapshot found a language-specific title; stays false when the default
     * title was used.
     */
    private boolean localized;

    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public boolean isLocalized() {
        return localized;
    }

    public String getSummary() {
        return summary;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns null for a null snapshot; otherwise every field is read independently, so a missing
     * child never blocks the others.
     */
    public static Article fromSnapshot(DataSnapshot dataSnapshot) {

        if (dataSnapshot == null) {
            return null;
        }

        Article article = new Article();

        // prefer a title in the device language, fall back to the default title
        DataSnapshot child = dataSnapshot.child("title_" + Locale.getDefault().getLanguage().toLowerCase());
        if(child != null && child.getValue() != null) {
            // The localized title is stored as is, while the fallback title below is trimmed.
            article.setTitle(child.getValue().toString());
            article.setLocalized(true);
        } else {
            child =  dataSnapshot.child("title");
            String title = null;
            if(child != null && child.getValue() != null) {
                title = child.getValue().toString().trim();
            }
            article.setTitle(title);
        }

        child =  dataSnapshot.child("cover");
        if(child != null && child.getValue() != null) {
            article.setCover(child.getValue().toString());
        }

        child =  dataSnapshot.child("thumbnail");
        // Articles stored without a thumbnail child use their cover.
        if(child == null || child.getValue() == null) child = dataSnapshot.child("cover");
        // If neither thumbnail nor cover holds a value, thumbnail remains null.
        if(child != null && child.getValue() != null) {
            article.setThumbnail(child.getValue().toString());
        }

        child =  dataSnapshot.child("tags");
        if(child != null && child.getValue() != null) {
            article.setTags(child.getValue().toString());
        }

        child =  dataSnapshot.child("asin");
        if(child != null && child.getValue() != null) {
            article.setAsin(child.getValue().toString());
        }

        return article;
    }

}
