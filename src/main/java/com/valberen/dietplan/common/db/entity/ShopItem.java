package com.valberen.dietplan.common.db.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.common.util.AppUtils;

/**
 * One line of a shopping list. planId is the Plan it belongs to (99999999 for the standalone
 * list); status 1 means checked off, 0 open.
 */
@Table(name = "ShopItem")
public class ShopItem extends Model {

    @Column(name = "title")
    private String title;

    @Column(name = "tag")
    private String tag;

    @Column(name = "planId")
    private long planId;

    @Column(name = "status")
    private long status;

    /** yyyyMMdd key of the day the item was added. */
    @Column(name = "dateAdded")
    private long dateAdded;

    public ShopItem() {
        super();
    }

    /** A new, unsaved item on the given list, dated today. */
    public ShopItem(long planId) {
        super();
        this.planId = planId;
        this.dateAdded = AppUtils.currentDateKey();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }
}
