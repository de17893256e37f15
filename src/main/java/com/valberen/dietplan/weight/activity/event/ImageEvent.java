package com.valberen.dietplan.weight.activity.event;

import com.valberen.dietplan.weight.model.Image;

/**
 * Photo requests (take, pick, show) keyed by index. image is null unless an image is attached.
 */
public class ImageEvent {

    private int index;
    private Image image;

    public ImageEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Image getImage() {
        return image;
    }
}
