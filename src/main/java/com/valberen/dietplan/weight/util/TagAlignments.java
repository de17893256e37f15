/*
 * Maps integer tag positions 0 to 10 to tag view DIRECTION values and back, building the shared
 * map lazily on first use by either lookup.
 */
package com.valberen.dietplan.weight.util;

import android.util.SparseArray;

public class TagAlignments {

  private static SparseArray<com.licrafter.tagview.DIRECTION> positions;

  public static com.licrafter.tagview.DIRECTION getAlignment (int position) {
    if (positions==null) {
      initPositions();
    }
    // A position outside 0 to 10 returns null.
    return positions.get(position);
  }

  public static int getKey(com.licrafter.tagview.DIRECTION value) {
    if (positions==null) {
      initPositions();
    }
    // The reverse lookup searches values with indexOfValue, so it scans the map linearly; each
    // DIRECTION listed appears once, giving a single key.
    return positions.keyAt(positions.indexOfValue(value));
  }

  private static void initPositions() {
    positions = new SparseArray<com.licrafter.tagview.DIRECTION>();
    positions.put(0, com.licrafter.tagview.DIRECTION.CENTER);
    positions.put(1, com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM);
    positions.put(2, com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM_STRAIGHT);
    positions.put(3, com.licrafter.tagview.DIRECTION.RIGHT_CENTER);
    positions.put(4, com.licrafter.tagview.DIRECTION.RIGHT_TOP);
    positions.put(5, com.licrafter.tagview.DIRECTION.RIGHT_TOP_STRAIGHT);
    positions.put(6, com.licrafter.tagview.DIRECTION.LEFT_BOTTOM);
    positions.put(7, com.licrafter.tagview.DIRECTION.LEFT_BOTTOM_STRAIGHT);
    positions.put(8, com.licrafter.tagview.DIRECTION.LEFT_CENTER);
    positions.put(9, com.licrafter.tagview.DIRECTION.LEFT_TOP);
    positions.put(10, com.licrafter.tagview.DIRECTION.LEFT_TOP_STRAIGHT);
  }
}
