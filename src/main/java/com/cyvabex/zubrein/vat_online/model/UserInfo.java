/*
 * Reads uppercase keys "USERNAME" and "GENDER"; Gson matches keys case-sensitively, so lowercase
 * keys would leave both fields null.
 */
package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("USERNAME")
    String username;

    @SerializedName("GENDER")
    String gender;

    public String getUsername() {
        return username;
    }

    public String getGender() {
        return gender;
    }
}
