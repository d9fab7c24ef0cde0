package com.erp.hllconnect.rest;

import com.erp.hllconnect.utility.RetrofitBuilder;

import retrofit2.Retrofit;

/**
 * Retrofit client for ApiInterface. Its base URL is a setting: the system property hll.api.url,
 * read once, by default the ERP service that AssetFacilityWise_Activity also reaches.
 */
public class ApiClient {

    private static final String BASE_URL = baseUrl();
    private static Retrofit retrofit;

    private static String baseUrl() {
        String url = System.getProperty("hll.api.url", "https://api.service.example/webservice/service.asmx/").trim();
        return url.endsWith("/") ? url : url + "/";
    }

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = RetrofitBuilder.getClient(BASE_URL);
        }
        return retrofit;
    }
}
