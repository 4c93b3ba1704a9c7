/*
 * Follows the ApiClient pattern with its own base URL and a separate static field, so its Retrofit
 * instance is distinct from ApiClient's.
 */
package com.cyvabex.zubrein.vat_online.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BackupApiClient {
    private static Retrofit client;

    public static Retrofit getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl("https://new.vatdhkeast.gov.bd/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }
}
