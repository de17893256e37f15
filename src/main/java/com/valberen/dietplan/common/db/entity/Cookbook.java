package com.valberen.dietplan.common.db.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Cookbook")
public class Cookbook extends Model {

    @Column(name = "title")
    private String title;
    @Column(name = "asin")
    private String asin;
    @Column(name = "memo")
    private String memo;

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTitle() {
        return title;
    }

    public String getAsin() {
        return asin;
    }

    /**
     * Cover URL is keyed by asin, so asin "B01" gives ".../recipe/B01.jpg"; a null asin yields
     * "null.jpg".
     */
    public String getImageUrl() {
        String bookCover = "http://images.example/recipe";
        return bookCover + String.format("/%s.jpg", asin);
    }

    /**
     * Download URL and local file name below share asin as their only key. The host is the
     * setting "ebooks.base.url" (a system property), by default https://files.example.
     */
    public String getEbookUrl() {
        return String.format("%s/ebooks/%s.wwp", System.getProperty("ebooks.base.url", "https://files.example"), asin);
    }

    public String getEpubFileName() {
        return String.format("%s.epub", asin);
    }
}
