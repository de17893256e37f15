package com.valberen.dietplan.weight.activity.event;

/**
 * Carries a single code, for example the calculator picked in CalculatorListFragment.
 */
public class CodeEvent {

    private int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
