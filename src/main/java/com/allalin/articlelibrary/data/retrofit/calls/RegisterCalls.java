/*
 * Posts an application id and a token as a form to the backend's register endpoint. Each call
 * builds a fresh Retrofit instance and OkHttp client, and the result comes back asynchronously
 * through the caller's callback.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import android.content.Context;

import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXHttpKit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class RegisterCalls {

    interface Service {
        @FormUrlEncoded
        @POST("register")
        Call<ResponseBody> register(@Field("application_id") String applicationId, @Field("token") String token);
    }

    public static void register(Context context, String applicationId, String token, Callback<ResponseBody> callback) {
        // The base URL is read on every call, so a stored baseUrl preference takes effect at once;
        // the client skips the HTTP cache and follows redirects.
        new Retrofit.Builder().baseUrl(TWXReaderSettings.baseUrl(context))
                .client(TWXHttpKit.getOkHttpClient(context, false, true).build()).build()
                .create(Service.class).register(applicationId, token).enqueue(callback);
    }
}
