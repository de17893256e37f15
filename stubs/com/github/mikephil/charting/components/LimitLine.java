/* Stand-in for MPAndroidChart's LimitLine (not served by any registry): a labelled line at a fixed axis value. */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private float[] dashedLine;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stores the width unchanged, whereas the library clamps it to 0.2 to 12 and converts it to
     * pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashedLine = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelPosition(LimitLabelPosition position) {
        this.labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public enum LimitLabelPosition {
        RIGHT_TOP, RIGHT_BOTTOM
    }
}
