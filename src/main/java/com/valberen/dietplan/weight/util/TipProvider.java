/*
 * Gives one fixed English tip per call, chosen from a static list by an index that wraps around.
 * The tips therefore repeat in a cycle as long as the list, and the same index always returns the
 * same tip.
 */
package com.valberen.dietplan.weight.util;

import android.content.Context;

/**
 * The daily tips of the tip notification, one per day in a fixed cycle.
 */
public class TipProvider {

    /**
     * The order here is the order of the cycle: index 1 gives the first entry. Adding, removing or
     * reordering entries changes which tip every later index lands on.
     */
    private static final String[] TIPS = {
            "Weigh yourself at the same time each day, ideally in the morning before breakfast.",
            "Drink a glass of water before each meal; it helps you feel full sooner.",
            "Fill half of your plate with vegetables.",
            "Eat slowly: it takes about 20 minutes for your brain to register that you are full.",
            "Keep healthy snacks such as fruit, nuts or yogurt within reach.",
            "Plan your meals for the week and shop with a list.",
            "Swap sugary drinks for water, tea or coffee without sugar.",
            "Take a 10-minute walk after lunch or dinner.",
            "Sleep seven to eight hours; short nights increase hunger the next day.",
            "Include some protein in every meal to stay satisfied longer.",
            "Use a smaller plate to keep portions in check.",
            "Look at the trend of your weight, not at a single day's number.",
            "Take the stairs instead of the elevator whenever you can.",
            "Cook at home more often; you control what goes into your food.",
            "Read nutrition labels and check the serving size.",
            "Do not skip breakfast if it makes you overeat later in the day.",
            "Add strength training twice a week to keep your muscle mass.",
            "Write down what you eat; awareness is the first step to change.",
            "Choose whole grains over refined grains.",
            "Celebrate small wins, like a week of logging every day.",
            "Measure your waist once a month; it shows progress the scale can miss.",
            "Limit alcohol; it adds calories and lowers your resolve.",
            "Stand up and move for a few minutes every hour.",
            "Prepare lunch the evening before so you are not tempted by fast food.",
            "Eat fruit instead of drinking juice to get the fibre too.",
            "Find an activity you enjoy; you will keep doing it.",
            "Do not shop for groceries when you are hungry.",
            "Keep a bottle of water with you during the day.",
            "Be patient: losing 0.5 to 1 kg a week is a healthy pace.",
            "Ask a friend to join you; goals are easier to reach together."
    };

    /**
     * The tip for the given index (counting from 1, cycling through the list) as a one-element
     * array.
     */
    public static String[] getTips(Context context, int index) {
        // floorMod keeps the position in range for any int, including zero and negative values.
        // With 30 tips, index 1 and index 31 both give position 0. Index 0 gives floorMod(-1, 30)
        // = 29, the last tip, where a plain % would give -1 and throw.
        int position = Math.floorMod(index - 1, TIPS.length);
        // A new one-element array is built on each call, so a caller that changes it leaves TIPS
        // untouched.
        return new String[]{TIPS[position]};
    }
}
