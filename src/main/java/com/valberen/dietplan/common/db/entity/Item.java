/*
 * Maps rows of the Item table: no, title, image and foodGroup have only getters, so their values
 * come from stored rows, while cate can also be changed on a loaded object and written back if
 * saved.
 */
package com.valberen.dietplan.common.db.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Item")
public class Item extends Model {

    @Column(name = "no")
    private String no;

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    @Column(name = "title")
    private String title;
    @Column(name = "image")
    private String image;
    @Column(name = "cate")
    private String cate;
    @Column(name = "foodGroup")
    private String foodGroup;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getFoodGroup() {
        return foodGroup;
    }

}
