/*
 * Builds one shared Retrofit instance with a Gson converter on the first getClient call and
 * returns that same instance on every later call.
 */
package com.cyvabex.zubrein.vat_online.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit client;

    public static Retrofit getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl("https://vatdhkeast.gov.bd/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }
}
