package com.elsazo.mykicare.Items;

/**
 * One calendar day of the monthly statistics: its date text and the day's highest temperature.
 */
public class MonthStats {
    private String date;
    private double maxTemp;

    public MonthStats(String date, double maxTemp) {
        this.date = date;
        this.maxTemp = maxTemp;
    }

    public double getMaxTemp() {
        return maxTemp;
    }
}
