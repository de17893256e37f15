/*
 * Holds one diary post for display. Unlike Comment, the time is a long parsed from the stored
 * millisecond string. The like and comment counts are filled by the readers in this code from the
 * number of children under the post's likes and comments nodes, not from stored numbers.
 */
package com.valberen.dietplan.weight.social.model;

public class Diary {
    private String text;
    private String uid;
    private long time;
    private String key;
    private long likeCount;
    private long commentCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }
}
