/*
 * Gson copies the JSON key "response" into one string, which stays null when the key is missing.
 */
package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponse {

    @SerializedName("response")
    String response;

    public String getResponse() {
        return response;
    }
}
