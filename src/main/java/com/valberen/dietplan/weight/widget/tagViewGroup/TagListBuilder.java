package com.valberen.dietplan.weight.widget.tagViewGroup;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.licrafter.tagview.DIRECTION;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.TagAlignments;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the body-outline tags for the measurements chosen in PARAM_MEASURE_OPTION (all twelve
 * when nothing is stored): each tag sits at the measured body part, shows the label and the latest
 * value, and links to wta://measure?PARAM_CATE=column&PARAM_TITLE=label.
 */
public class TagListBuilder {

    /**
     * One tag: its point on the outline (fractions of the view's width and height), which side
     * the label goes, the label text and the link opened on a tap.
     */
    public static class Tag {
        public final float x;
        public final float y;
        public final DIRECTION direction;
        public final String text;
        public final String link;

        Tag(float x, float y, DIRECTION direction, String text, String link) {
            this.x = x;
            this.y = y;
            this.direction = direction;
            this.text = text;
            this.link = link;
        }
    }

    // Column, label, x, y and alignment key (TagAlignments: 3 = right centre, 8 = left centre).
    private static final String[] COLUMNS = {Weight.COL_NECK, Weight.COL_CHEST,
            Weight.COL_FOREAM_LEFT, Weight.COL_FOREAM_RIGHT, Weight.COL_WRIST_LEFT, Weight.COL_WRIST_RIGHT,
            Weight.COL_CALF_LEFT, Weight.COL_CALF_RIGHT, Weight.COL_THIGHS_LEFT, Weight.COL_THIGHS_RIGHT,
            Weight.COL_HIP, Weight.COL_WAIST};
    private static final int[] LABELS = {R.string.label_neck, R.string.label_chest,
            R.string.label_forearm_left, R.string.label_forearm_right, R.string.label_wrist_left,
            R.string.label_wrist_right, R.string.label_calf_left, R.string.label_calf_right,
            R.string.label_thighs_left, R.string.label_thighs_right, R.string.label_hips, R.string.label_waist};
    private static final float[][] POINTS = {{0.5f, 0.17f}, {0.5f, 0.27f},
            {0.28f, 0.42f}, {0.72f, 0.42f}, {0.24f, 0.5f}, {0.76f, 0.5f},
            {0.42f, 0.8f}, {0.58f, 0.8f}, {0.42f, 0.6f}, {0.58f, 0.6f},
            {0.5f, 0.5f}, {0.5f, 0.4f}};
    private static final int[] ALIGNMENTS = {3, 8, 8, 3, 8, 3, 8, 3, 8, 3, 3, 3};

    public List<Tag> build(Activity activity) {
        List<String> selected = null;
        String json = AppUtils.getString(activity, "PARAM_MEASURE_OPTION", null);
        if (json != null && json.trim().length() > 0) {
            selected = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        if (selected == null) {
            selected = Arrays.asList(COLUMNS);
        }

        DecimalFormat format = new DecimalFormat("#.#");
        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < COLUMNS.length; i++) {
            if (!selected.contains(COLUMNS[i])) {
                continue;
            }
            String label = activity.getString(LABELS[i]);
            double value = WeightRepository.getDefaultValue(COLUMNS[i]);
            String text = label + " " + (value > 0 ? format.format(value) + " " + UnitUtils.getLengthUnit() : "--");
            String link = "wta://measure?PARAM_CATE=" + Uri.encode(COLUMNS[i])
                    + (TextUtils.isEmpty(label) ? "" : "&PARAM_TITLE=" + Uri.encode(label));
            tags.add(new Tag(POINTS[i][0], POINTS[i][1], TagAlignments.getAlignment(ALIGNMENTS[i]), text, link));
        }
        return tags;
    }
}
