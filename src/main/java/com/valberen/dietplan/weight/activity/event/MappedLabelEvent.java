package com.valberen.dietplan.weight.activity.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Index plus a string map (recipe keys such as PARAM_PATH/PARAM_CID or CID/RID) and a status
 * label. The map starts empty so callers can put into it directly.
 */
public class MappedLabelEvent {

    private int index;
    private Map<String, String> map = new HashMap<>();
    private String label;

    public MappedLabelEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
