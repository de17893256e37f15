/* Stand-in for TagView's DIRECTION (not served by any registry): where a tag sits around its group's centre. */
package com.licrafter.tagview;

public enum DIRECTION {
    LEFT_TOP, LEFT_TOP_STRAIGHT, LEFT_CENTER, LEFT_BOTTOM, LEFT_BOTTOM_STRAIGHT,
    RIGHT_TOP, RIGHT_TOP_STRAIGHT, RIGHT_CENTER, RIGHT_BOTTOM, RIGHT_BOTTOM_STRAIGHT,
    CENTER
}
