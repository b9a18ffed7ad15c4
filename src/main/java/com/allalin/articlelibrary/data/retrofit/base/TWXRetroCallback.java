/*
 * Retrofit callback that only logs: a response outside the 2xx range as its status code and
 * request URL, and a transport failure as its throwable.
 */
package com.allalin.articlelibrary.data.retrofit.base;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TWXRetroCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            TWXLogger.info("HTTP " + response.code() + " from " + call.request().url());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        TWXLogger.error(t);
    }
}
