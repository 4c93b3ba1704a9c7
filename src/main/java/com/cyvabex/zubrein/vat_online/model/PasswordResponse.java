/*
 * Gson sets the private "response" field by reflection, and the field stays null when the key is
 * absent.
 */
package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

public class PasswordResponse {

    @SerializedName("response")
    private String response;

    public String getResponse() {
        return response;
    }
}
