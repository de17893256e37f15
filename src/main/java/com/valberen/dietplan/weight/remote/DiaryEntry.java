/*
 * Holds one diary entry read from a Firebase Realtime Database snapshot: fromSnapshot copies
 * title, desc, num and type as text for each child that exists, leaving the rest null.
 */
package com.valberen.dietplan.weight.remote;

import com.google.firebase.database.DataSnapshot;

public class DiaryEntry {
    private String title;
    private String num;
    private String desc;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * hasChild is checked before each read, so only children present in the snapshot are converted
     * with toString; num stays text rather than a number.
     */
    public static DiaryEntry fromSnapshot(DataSnapshot dataSnapshot) {

        DiaryEntry diaryEntry = new DiaryEntry();

        if (dataSnapshot.hasChild("title")) {
            diaryEntry.setTitle(dataSnapshot.child("title").getValue().toString());
        }

        if (dataSnapshot.hasChild("desc")) {
            diaryEntry.setDesc(dataSnapshot.child("desc").getValue().toString());
        }

        if (dataSnapshot.hasChild("num")) {
            diaryEntry.setNum(dataSnapshot.child("num").getValue().toString());
        }

        if (dataSnapshot.hasChild("type")) {
            diaryEntry.setType(dataSnapshot.child("type").getValue().toString());
        }

        return diaryEntry;
    }
}
