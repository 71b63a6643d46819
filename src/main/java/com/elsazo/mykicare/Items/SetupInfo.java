package com.elsazo.mykicare.Items;

import java.io.Serializable;

/**
 * Gson fills these fields from the account's "setup" object by field name: the two alarm sounds and
 * levels (-1 when off), the alarm interval in seconds (-1 when off) and the three alert switches (1 on, 0 off).
 */
public class SetupInfo implements Serializable {
    private String sound1 = "";
    private String sound2 = "";
    private double temp1 = 0;
    private double temp2 = 0;
    private int interval = 0;
    private int discon_alert = 0;
    private int battery_alert = 0;
    private int new_alert = 0;

    public String getSound1() {
        return sound1;
    }

    public String getSound2() {
        return sound2;
    }

    public double getTemp1() {
        return temp1;
    }

    public double getTemp2() {
        return temp2;
    }

    public int getInterval() {
        return interval;
    }

    public int getDiscon_alert() {
        return discon_alert;
    }

    public void setDiscon_alert(int discon_alert) {
        this.discon_alert = discon_alert;
    }

    public int getBattery_alert() {
        return battery_alert;
    }

    public void setBattery_alert(int battery_alert) {
        this.battery_alert = battery_alert;
    }

    public int getNew_alert() {
        return new_alert;
    }

    public void setNew_alert(int new_alert) {
        this.new_alert = new_alert;
    }
}
