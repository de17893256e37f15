/* Stand-in for FolioReader's Config (not served by any registry): holds the reader settings it is given. */
package com.folioreader;

public class Config {

    public enum AllowedDirection {
        ONLY_VERTICAL,
        ONLY_HORIZONTAL,
        VERTICAL_AND_HORIZONTAL
    }

    public enum Direction {
        VERTICAL,
        HORIZONTAL
    }

    private AllowedDirection allowedDirection = AllowedDirection.ONLY_VERTICAL;
    private Direction direction = Direction.VERTICAL;
    private int themeColorRes;
    private boolean showTts = true;

    public Config setAllowedDirection(AllowedDirection allowedDirection) {
        this.allowedDirection = allowedDirection;
        return this;
    }

    /**
     * This stub stores any direction as given, while FolioReader's Config changes a direction that
     * the allowed direction forbids to one that it allows.
     */
    public Config setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public Config setThemeColorRes(int themeColorRes) {
        this.themeColorRes = themeColorRes;
        return this;
    }

    public Config setShowTts(boolean showTts) {
        this.showTts = showTts;
        return this;
    }
}
