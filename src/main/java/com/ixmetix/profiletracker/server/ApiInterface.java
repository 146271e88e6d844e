/*
 * Declares a single Retrofit call that posts the given map as form-encoded fields to createUser
 * and expects a JSON object back.
 */
package com.ixmetix.profiletracker.server;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("createUser")
    Call<JSONObject> CreateUser(@FieldMap HashMap<String, String> params);
}
