/*
 * Gson fills the "response" and "uid" strings from a JSON object, and either stays null if its key
 * is absent.
 */
package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

public class OfficeLoginResponse {

    @SerializedName("response")
    String response;

    @SerializedName(value = "uid")
    String uid;

    public String getResponse() {
        return response;
    }

    public String getUid() {
        return uid;
    }
}
