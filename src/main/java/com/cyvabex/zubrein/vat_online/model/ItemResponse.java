/*
 * Gson fills the three fields from the JSON keys name, designation and image, and the class only
 * exposes them through getters.
 */
package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

/**
 * One officer of the officer list; image is a path under the site's root address.
 */
public class ItemResponse {

    /**
     * A key that is absent from the JSON leaves its field null.
     */
    @SerializedName("name")
    String name;

    @SerializedName("designation")
    String designation;

    @SerializedName("image")
    String image;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }
}
