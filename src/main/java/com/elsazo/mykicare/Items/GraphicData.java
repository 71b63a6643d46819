/*
 * Holds one chart point: an hour label, a temperature and an integer treatment value. Treatment
 * can only be set in the constructor, while hour and temperature also have setters.
 */
package com.elsazo.mykicare.Items;

public class GraphicData {
    String hour = "";
    double temp = 0;
    private int treatment = 0;

    public GraphicData(String hour, double temp, int treatment) {
        this.hour = hour;
        this.temp = temp;
        this.treatment = treatment;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public double getTemp() {
        return temp;
    }

    public int getTreatment() {
        return treatment;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }
}
