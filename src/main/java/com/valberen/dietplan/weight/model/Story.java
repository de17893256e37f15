/*
 * Persists one article row through the ActiveAndroid Model base class. Each annotated field maps
 * to the same-named column of the Story table. Category can be written but has no getter.
 */
package com.valberen.dietplan.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A tip article kept locally for the story list (filled by DataSyncHelper.loadArticles). The
 * article page is https://articles.example/articles/<articleId>.html.
 */
@Table(name = "Story")
public class Story extends Model {

    /**
     * The ORM needs a no-argument constructor to build rows it reads from the table. This one only
     * runs the Model constructor.
     */
    public Story() {
        super();
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Column(name = "articleId")
    private String articleId;

    @Column(name = "title")
    private String title;

    @Column(name = "description")
    private String description;

    @Column(name = "category")
    private int category;
}
