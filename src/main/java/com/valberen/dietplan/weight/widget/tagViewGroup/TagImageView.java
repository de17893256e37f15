/*
 * Keeps two lists, groups and tags, that match by index. setTagList rebuilds both and asks for a
 * layout pass. onLayout lets FrameLayout place the children first, then moves each group so its
 * label sits beside the tag's point. The click listener is stored so that groups made by a later
 * setTagList get it too. The ImageView added in the constructor stays in place when the tags
 * change.
 */
package com.valberen.dietplan.weight.widget.tagViewGroup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.licrafter.tagview.DIRECTION;
import com.licrafter.tagview.TagViewGroup;
import com.licrafter.tagview.views.ITagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture with tags placed on it. Each tag is a TagViewGroup at its point (fractions of this
 * view's size) holding one label; labels of LEFT_* tags sit left of the point, the others right of
 * it. The group's tag is the link, and taps go to the TagViewGroup click listener.
 */
public class TagImageView extends FrameLayout {

    private final ImageView imageView;
    /**
     * Same order and size as tags; onLayout reads both lists at the same index.
     */
    private final List<TagViewGroup> groups = new ArrayList<>();
    private final List<TagListBuilder.Tag> tags = new ArrayList<>();
    private TagViewGroup.OnTagGroupClickListener tagGroupClickListener;

    public TagImageView(Context context) {
        this(context, null);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Reaches the groups that already exist and is kept for groups created later.
     */
    public void setTagGroupClickListener(TagViewGroup.OnTagGroupClickListener listener) {
        this.tagGroupClickListener = listener;
        for (TagViewGroup group : groups) {
            group.setOnTagGroupClickListener(listener);
        }
    }

    public void setTagList(List<TagListBuilder.Tag> tagList) {
        // Only the tag groups are removed, so the image child stays.
        for (TagViewGroup group : groups) {
            removeView(group);
        }
        groups.clear();
        tags.clear();
        // A null list leaves the picture with no tags.
        if (tagList == null) {
            return;
        }
        for (TagListBuilder.Tag tag : tagList) {
            TagViewGroup group = new TagViewGroup(getContext());
            group.setTag(tag.link);
            LabelView label = new LabelView(getContext());
            label.setText(tag.text);
            label.setDirection(tag.direction);
            group.addView(label);
            group.setOnTagGroupClickListener(tagGroupClickListener);
            addView(group, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            groups.add(group);
            tags.add(tag);
        }
        // The new groups have no position until onLayout runs.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout measures and places every child, including the image. The group positions it
        // gives are then overwritten below using their measured sizes.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < groups.size(); i++) {
            TagViewGroup group = groups.get(i);
            TagListBuilder.Tag tag = tags.get(i);
            // Example: in a view 400 wide, x = 0.28 gives 112. With a group 80 wide, a LEFT_* tag
            // spans 32..112, CENTER spans 72..152, and any other direction spans 112..192. In
            // every case the group is centred vertically on y.
            int x = Math.round(tag.x * width);
            int y = Math.round(tag.y * height);
            int w = group.getMeasuredWidth();
            int h = group.getMeasuredHeight();
            // Any DIRECTION constant whose name begins with LEFT hangs the label to the left of
            // the point; a null direction puts it to the right.
            boolean toLeft = tag.direction != null && tag.direction.name().startsWith("LEFT");
            int groupLeft = toLeft ? x - w : (tag.direction == DIRECTION.CENTER ? x - w / 2 : x);
            group.layout(groupLeft, y - h / 2, groupLeft + w, y - h / 2 + h);
        }
    }

    /**
     * A tag label: white text on a semi-transparent dark background.
     */
    static class LabelView extends TextView implements ITagView {
        private DIRECTION direction;

        LabelView(Context context) {
            super(context);
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.argb(160, 0, 0, 0));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Four dp scaled by screen density. At density 2 this gives 8 px left and right and 4
            // px top and bottom.
            int padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding / 2, padding, padding / 2);
        }

        @Override
        public void setDirection(DIRECTION direction) {
            // Only stored, to satisfy ITagView; placement in onLayout reads the Tag's direction
            // instead.
            this.direction = direction;
        }

        @Override
        public DIRECTION getDirection() {
            return direction;
        }
    }
}
