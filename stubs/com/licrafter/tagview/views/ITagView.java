/* Stand-in for TagView's ITagView (not served by any registry): a tag view that knows its direction. */
package com.licrafter.tagview.views;

import com.licrafter.tagview.DIRECTION;

public interface ITagView {
    void setDirection(DIRECTION direction);

    DIRECTION getDirection();
}
