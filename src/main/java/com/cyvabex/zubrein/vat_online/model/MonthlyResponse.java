/*
 * Holds one JSON object with twelve string fields, each keyed by a lowercase English month name.
 * Gson fills each field through its @SerializedName key, and any month missing from the payload
 * stays null. VatApi.fetchMonths parses a top-level array of these objects, one MonthlyResponse
 * per element.
 */
package com.cyvabex.zubrein.vat_online.model;

import com.google.gson.annotations.SerializedName;

public class MonthlyResponse {

    @SerializedName("january")
    String january;

    @SerializedName("february")
    String february;

    @SerializedName("march")
    String march;

    @SerializedName("april")
    String april;

    @SerializedName("may")
    String may;

    @SerializedName("june")
    String june;

    @SerializedName("july")
    String july;

    @SerializedName("august")
    String august;

    @SerializedName("september")
    String september;

    @SerializedName("october")
    String october;

    @SerializedName("november")
    String november;

    @SerializedName("december")
    String december;

    /**
     * Getters return the raw strings unparsed, so any numeric use needs the caller to convert them
     * and to handle null.
     */
    public String getJanuary() {
        return january;
    }

    public String getFebruary() {
        return february;
    }

    public String getMarch() {
        return march;
    }

    public String getApril() {
        return april;
    }

    public String getMay() {
        return may;
    }

    public String getJune() {
        return june;
    }

    public String getJuly() {
        return july;
    }

    public String getAugust() {
        return august;
    }

    public String getSeptember() {
        return september;
    }

    public String getOctober() {
        return october;
    }

    public String getNovember() {
        return november;
    }

    public String getDecember() {
        return december;
    }
}
