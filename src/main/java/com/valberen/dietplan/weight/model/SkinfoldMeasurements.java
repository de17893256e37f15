/*
 * Holds the seven skinfold readings as a plain mutable holder with no persistence. Each site has a
 * getter named after the site, without a "get" prefix, and a matching setter. No setter checks its
 * range, so a negative or zero reading is kept exactly as given.
 */
package com.valberen.dietplan.weight.model;

/**
 * Skinfold thicknesses in mm entered in the 3-, 4- and 7-site body fat calculators. 0 means not
 * measured.
 */
public class SkinfoldMeasurements {

    /**
     * Every field starts at 0, which the class comment reads as not measured, so a new instance
     * reports no site as measured.
     */
    private double chest;
    private double abdominal;
    private double thigh;
    private double tricep;
    private double subscapular;
    private double suprailiac;
    private double midaxillary;

    public double chest() {
        return chest;
    }

    public void setChest(double chest) {
        this.chest = chest;
    }

    public double abdominal() {
        return abdominal;
    }

    public void setAbdominal(double abdominal) {
        this.abdominal = abdominal;
    }

    public double thigh() {
        return thigh;
    }

    public void setThigh(double thigh) {
        this.thigh = thigh;
    }

    public double tricep() {
        return tricep;
    }

    public void setTricep(double tricep) {
        this.tricep = tricep;
    }

    public double subscapular() {
        return subscapular;
    }

    public void setSubscapular(double subscapular) {
        this.subscapular = subscapular;
    }

    public double suprailiac() {
        return suprailiac;
    }

    public void setSuprailiac(double suprailiac) {
        this.suprailiac = suprailiac;
    }

    public double midaxillary() {
        return midaxillary;
    }

    public void setMidaxillary(double midaxillary) {
        this.midaxillary = midaxillary;
    }
}
