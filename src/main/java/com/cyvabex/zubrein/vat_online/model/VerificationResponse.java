package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads the "response" key into response; absent key leaves null.
 */
public class VerificationResponse {

    @SerializedName("response")
    String response;

    public String getResponse() {
        return response;
    }
}
