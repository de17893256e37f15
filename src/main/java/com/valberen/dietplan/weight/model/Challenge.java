/*
 * A challenge row that stores a code, a title, a type, serving counts, a value parameter,
 * progress, a start date and a system flag. getLabel chooses the text to show. For system
 * challenges, a known code selects a localized string resource; every other challenge shows its
 * stored title. The type and isSystem fields have setters but no getters here.
 */
package com.valberen.dietplan.weight.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.dietplan.pro.wwpoints.R;

@Table(name = "Challenge")
public class Challenge extends Model {

    /**
     * Stored in the column named num; getLabel matches it against fixed keys such as exe_1, eat_1
     * and cont_1.
     */
    @Column(name = "num")
    private String code;

    @Column(name = "title")
    private String title;

    @Column(name = "type")
    private int type;

    @Column(name = "servings")
    private int servings;

    @Column(name = "valueParam")
    private int valueParam;

    @Column(name = "maxServings")
    private int maxServings;

    @Column(name = "progress")
    private int progress;

    @Column(name = "dateStart")
    private long dateStart;

    /**
     * getLabel treats only the value 1 as a system challenge; any other value keeps the stored
     * title.
     */
    @Column(name = "isSystem")
    private int isSystem;

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getServings() {
        return servings;
    }

    public void setServings(int servings) {
        this.servings = servings;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public int getValueParam() {
        return valueParam;
    }

    public void setValueParam(int valueParam) {
        this.valueParam = valueParam;
    }

    public int getMaxServings() {
        return maxServings;
    }

    public void setMaxServings(int maxServings) {
        this.maxServings = maxServings;
    }

    /**
     * Starts from the stored title and overrides it only when isSystem is 1 and code equals one of
     * 27 keys: exe_1 to exe_13, eat_1 to eat_8 and cont_1 to cont_6. equals is called on the
     * literal, so a null code falls through to the title without throwing. context is dereferenced
     * only when a key matches. For example, code "eat_3" reads R.string.label_challenge_eating_3.
     */
    public String getLabel(Context context) {
        String label = getTitle();

        if (this.isSystem == 1) {
            // Each exe_ key maps to the label_challenge_exercises_ resource with the same number.
            if ("exe_1".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_1);
            } else if ("exe_2".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_2);
            } else if ("exe_3".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_3);
            } else if ("exe_4".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_4);
            } else if ("exe_5".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_5);
            } else if ("exe_6".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_6);
            } else if ("exe_7".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_7);
            } else if ("exe_8".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_8);
            } else if ("exe_9".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_9);
            } else if ("exe_10".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_10);
            } else if ("exe_11".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_11);
            } else if ("exe_12".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_12);
            } else if ("exe_13".equals(code)) {
                label = context.getString(R.string.label_challenge_exercises_13);
            } else if ("eat_1".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_1);
            } else if ("eat_2".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_2);
            } else if ("eat_3".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_3);
            } else if ("eat_4".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_4);
            } else if ("eat_5".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_5);
            } else if ("eat_6".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_6);
            } else if ("eat_7".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_7);
            } else if ("eat_8".equals(code)) {
                label = context.getString(R.string.label_challenge_eating_8);
            } else if ("cont_1".equals(code)) {
                label = context.getString(R.string.label_challenge_control_1);
            } else if ("cont_2".equals(code)) {
                label = context.getString(R.string.label_challenge_control_2);
            } else if ("cont_3".equals(code)) {
                label = context.getString(R.string.label_challenge_control_3);
            } else if ("cont_4".equals(code)) {
                label = context.getString(R.string.label_challenge_control_4);
            } else if ("cont_5".equals(code)) {
                label = context.getString(R.string.label_challenge_control_5);
            } else if ("cont_6".equals(code)) {
                label = context.getString(R.string.label_challenge_control_6);
            }

        }

        return label;
    }
}
