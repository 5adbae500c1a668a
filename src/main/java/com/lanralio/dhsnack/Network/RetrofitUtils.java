/*
 * Builds one Retrofit-backed ApiInterface on first use and hands that same instance to every later
 * call.
 */
package com.lanralio.dhsnack.Network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitUtils {
    public static final String TAG = "RetrofitUtils";


    /**
     * Read once at class load from a system property, falling back to a fixed default. Retrofit
     * rejects a base URL that lacks a trailing slash.
     */
    public static final String baseUrl=System.getProperty("snacks.baseUrl", "https://api.example/app/snacksapp/");

    static ApiInterface apiInterface;

    public static ApiInterface getApiInterface(){
        if (apiInterface==null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiInterface=retrofit.create(ApiInterface.class);
        }
        return apiInterface;

    }


}
