/* Stand-in for TagView's TagViewGroup (not served by any registry): holds tag views around its
   centre and reports taps on itself (circle), on a tag, and long presses to its listener. */
package com.licrafter.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.licrafter.tagview.views.ITagView;

import java.util.ArrayList;
import java.util.List;

public class TagViewGroup extends FrameLayout {

    public interface OnTagGroupClickListener {
        void onCircleClick(TagViewGroup group);

        void onTagClick(TagViewGroup group, ITagView tag, int index);

        void onLongPress(TagViewGroup group);
    }

    private final List<ITagView> tags = new ArrayList<>();
    private OnTagGroupClickListener listener;

    public TagViewGroup(Context context) {
        this(context, null);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any tap anywhere on the group counts as a circle click here, where the library reports
        // one only for a tap on its centre circle.
        setOnClickListener(v -> {
            if (listener != null) listener.onCircleClick(this);
        });
        setOnLongClickListener(v -> {
            if (listener != null) listener.onLongPress(this);
            return listener != null;
        });
    }

    public void setOnTagGroupClickListener(OnTagGroupClickListener listener) {
        this.listener = listener;
    }

    public List<ITagView> getTagList() {
        return new ArrayList<>(tags);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ITagView) {
            ITagView tag = (ITagView) child;
            tags.add(tag);
            child.setOnClickListener(v -> {
                if (listener != null) listener.onTagClick(this, tag, tags.indexOf(tag));
            });
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof ITagView) tags.remove(child);
    }
}
