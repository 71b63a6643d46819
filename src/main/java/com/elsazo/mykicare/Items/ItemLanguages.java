package com.elsazo.mykicare.Items;

import android.graphics.drawable.Drawable;

/**
 * One row of the language list: the language's name and its flag.
 */
public class ItemLanguages {
    private String name;
    private Drawable ivLanguage;

    public ItemLanguages() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIvLanguage() {
        return ivLanguage;
    }

    public void setIvLanguage(Drawable ivLanguage) {
        this.ivLanguage = ivLanguage;
    }
}
