package com.elsazo.mykicare.Items;

import java.io.Serializable;

/**
 * Gson fills these fields from the account's "childs" array by field name. AccountData has already
 * turned empty and comma-decimal weight and height texts into numbers (-1 for empty).
 */
public class Child implements Serializable {
    private int id = 0;
    private String name = "";
    private String bday = "";
    private String gender = "";
    private double height = 0;
    private double weight = 0;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBday() {
        return bday;
    }

    public String getGender() {
        return gender;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }
}
