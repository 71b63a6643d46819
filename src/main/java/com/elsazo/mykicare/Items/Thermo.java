/*
 * Describes one thermometer device with its last reading (temperature, battery, date and the lastr
 * text), a predicted temperature, uid and cid values, a code and a secret string. Each constructor
 * fills a different subset of fields, and the rest keep their defaults of 0 or an empty string.
 * Identity rests only on devid: equals and hashCode both ignore every other field, so collections
 * treat two objects with the same device id as one entry.
 */
package com.elsazo.mykicare.Items;

import java.io.Serializable;

public class Thermo implements Serializable {
    private int lastb = 0;
    private long devid = 0;
    private String lastr = "";
    private double lastt = 0;
    private double predictedTemp =0;
    private int uid = 0;
    private int cid = 0;
    private long code = 0;
    private long lastDate = 0;
    private String secret = "";

    public Thermo(long code) {
        this.devid = code;
    }

    /**
     * Leaves uid, cid, code, lastDate and secret at their defaults.
     */
    public Thermo(Long devId, double temp, int battery) {
        this.devid = devId;
        this.lastt = temp;
        this.lastb = battery;
    }

    public Thermo(Long devId, double temp, int battery, long date, String secret) {
        this.devid = devId;
        this.lastt = temp;
        this.lastb = battery;
        this.lastDate = date;
        this.secret = secret;
    }

    /**
     * The int code is widened to long. Temperature, battery and date stay 0.
     */
    public Thermo(Long devId, int uid, int cid, int code) {
        this.devid = devId;
        this.uid = uid;
        this.cid = cid;
        this.code = code;
    }

    public int getLastb() {
        return lastb;
    }

    public void setLastb(int lastb) {
        this.lastb = lastb;
    }

    public double getLastt() {
        return lastt;
    }

    public void setLastt(double lastt) {
        this.lastt = lastt;
    }

    public String getLastr() {
        return lastr;
    }

    public void setLastr(String lastr) {
        this.lastr = lastr;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only device ids, so two readings with different temperatures but the same devid
        // are equal.
        if (obj != null && obj instanceof Thermo) {
            Thermo other = (Thermo) obj;
            return ((this.devid == other.getDevId()));
        } else return false;
    }

    public long getLastDate() {
        return lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the decimal text of devid, so equal objects get equal hash codes. For example,
        // devid 12 gives 31 + "12".hashCode().
        result = prime * result + ((String.valueOf(devid) == null) ? 0 : String.valueOf(devid).hashCode());
        return result;
    }

    public long getDevId() {
        return devid;
    }

    public void setDevId(long devId) {
        this.devid = devId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * Returns devid rather than the code field. The code set by setCode or by the four-argument
     * constructor is only shown by toString.
     */
    public long getCode() {
        return this.devid;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public double getPredictedTemp() {
        return predictedTemp;
    }

    public void setPredictedTemp(double predictedTemp) {
        this.predictedTemp = predictedTemp;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "devID: " + devid + " code: " + code + " temp" + lastt + " uid: " + uid + " cid: " + cid + " battery:" + lastb + " lastr: " + lastr + "predited_temp"+predictedTemp;
    }
}
