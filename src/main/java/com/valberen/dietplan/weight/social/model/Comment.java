/*
 * Plain holder for one comment as read from the database: its text, author uid, key and diary id,
 * and the time kept as the string of milliseconds it was stored as.
 */
package com.valberen.dietplan.weight.social.model;

public class Comment {
    private String text;
    private String uid;
    private String time;
    private String key;
    private String diaryId;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }
}
