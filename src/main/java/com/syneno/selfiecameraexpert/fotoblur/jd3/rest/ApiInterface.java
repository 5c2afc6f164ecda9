/*
 * Declares four Retrofit calls: two with fixed relative paths, a form-encoded POST and a GET, and
 * two whose full path the caller passes through Url, one of them posting a JSON body.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints. Every call returns the raw ResponseBody, so each caller parses the
 * payload itself.
 */
public interface ApiInterface {

    /**
     * FormUrlEncoded is required for the Field parameter, which is sent as pkgname.
     */
    @FormUrlEncoded
    @POST("appServices/getQuckcodeAds.php")
    Call<ResponseBody> getHomeAdsData(@Field("pkgname") String packageName);

    @POST
    Call<ResponseBody> getUrlData(@Url String myApiPath, @Body JsonObject body);

    @GET("appServices/getAppsHub.php")
    Call<ResponseBody> getStoreAdsData();

    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String myApiPath);
}
