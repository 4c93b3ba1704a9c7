/*
 * Gson maps the snake_case key "taxpayer_name" into the camelCase field, which stays null if the
 * key is absent.
 */
package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

public class TaxpayerNameResponse {

    @SerializedName("taxpayer_name")
    String taxpayerName;

    public String getTaxpayerName() {
        return taxpayerName;
    }
}
