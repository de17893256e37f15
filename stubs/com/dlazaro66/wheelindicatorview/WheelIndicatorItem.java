/* Stand-in for WheelIndicatorView's item (not served by any registry): an arc weight and colour. */
package com.dlazaro66.wheelindicatorview;

public class WheelIndicatorItem {
    private float weight;
    private int color;

    public WheelIndicatorItem(float weight, int color) {
        this.weight = weight;
        this.color = color;
    }

    public float getWeight() { return weight; }

    public void setWeight(float weight) { this.weight = weight; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }
}
