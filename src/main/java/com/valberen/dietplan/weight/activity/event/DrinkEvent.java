package com.valberen.dietplan.weight.activity.event;

import com.valberen.dietplan.weight.model.Drink;

/**
 * Water screens talk through this event: the index says what happened and drink, when set, is the
 * drink concerned.
 */
public class DrinkEvent {

    private int index;
    private Drink drink;

    public DrinkEvent(int index) {
        this.index = index;
    }

    public boolean matchesIndex(int index) {
        return this.index == index;
    }

    public Drink getDrink() {
        return drink;
    }

    public void setDrink(Drink drink) {
        this.drink = drink;
    }
}
