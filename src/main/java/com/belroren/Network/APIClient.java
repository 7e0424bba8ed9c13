/*
 * Builds the Retrofit client for the service base URL, with Gson conversion and the shared
 * OkHttpClient from ApiClientCache.
 */
package com.belroren.Network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    public static Retrofit retrofit;

    public static Retrofit getClient() {

        // A new instance is built and stored on every call, so the static field always holds the
        // latest one.
        retrofit = new Retrofit
                .Builder()
                .baseUrl("https://api.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiClientCache.client)
                .build();

        return retrofit;
    }
}
