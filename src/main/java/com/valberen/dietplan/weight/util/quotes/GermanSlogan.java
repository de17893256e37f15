/*
 * Returns one German slogan, picked at random from a fixed list on each call. Earlier picks are
 * not remembered, so the same slogan can repeat immediately.
 */
package com.valberen.dietplan.weight.util.quotes;

import java.util.Random;

/**
 * Motivational slogans in German.
 */
public class GermanSlogan {

    /**
     * Every entry has the same chance of being picked, whatever its position.
     */
    private static final String[] SLOGANS = {
            "Jeder Schritt zählt – auch der kleinste.",
            "Heute ist ein guter Tag, um anzufangen.",
            "Dranbleiben lohnt sich.",
            "Gesundheit ist die beste Investition.",
            "Vergleiche dich nur mit deinem Ich von gestern.",
            "Kleine Gewohnheiten, große Wirkung.",
            "Der Schweiß von heute ist das Lächeln von morgen.",
            "Du bist stärker, als du denkst.",
            "Ziele erreicht man nicht im Schlaf – aber ausgeschlafen geht es leichter.",
            "Pausen sind erlaubt, Aufgeben nicht.",
            "Trink Wasser, beweg dich, lächle.",
            "Disziplin ist die Brücke zwischen Zielen und Erfolg.",
            "Langsam ans Ziel ist besser als nie.",
            "Dein Körper kann es. Überzeuge deinen Kopf.",
            "Jeder Tag ist eine neue Chance."
    };

    /**
     * Each instance has its own generator, so two instances pick independently.
     */
    private final Random random = new Random();

    public String getRandomSlogan() {
        // With 15 slogans, nextInt(15) yields 0 to 14, always a valid index.
        return SLOGANS[random.nextInt(SLOGANS.length)];
    }
}
