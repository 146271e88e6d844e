/*
 * Keeps one lazily built Retrofit instance for the whole process, with a base URL taken from
 * string resources and a converter that turns response bodies into JSONObject.
 */
package com.ixmetix.profiletracker.server;

import android.content.Context;

import com.ixmetix.profiletracker.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiClient {

    private static Retrofit retrofit;

    /**
     * Synchronized so that two threads calling at once cannot build two clients. The context
     * passed on the first call fixes the base URL for every later call.
     */
    public static synchronized Retrofit getClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(new JsonObjectConverterFactory())
                    .build();
        }
        return retrofit;
    }

    // Reads a response body as an org.json.JSONObject.
    static class JsonObjectConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try the next converter factory for any other response
            // type.
            if (type != JSONObject.class) {
                return null;
            }
            return (Converter<ResponseBody, JSONObject>) body -> {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    // JSONException is checked and convert may throw only IOException, so
                    // malformed JSON is wrapped in one.
                    throw new IOException(e);
                } finally {
                    body.close();
                }
            };
        }
    }
}
