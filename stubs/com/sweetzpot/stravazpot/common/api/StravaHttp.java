// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): the HTTP call shared by the APIs.
package com.sweetzpot.stravazpot.common.api;

import com.google.gson.Gson;
import com.sweetzpot.stravazpot.common.api.exception.StravaUnauthorizedException;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request and reads the JSON answer into the given type.
 */
public final class StravaHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private StravaHttp() {
    }

    public static <T> T execute(Request request, Class<T> type) {
        try (Response response = CLIENT.newCall(request).execute()) {
            if (response.code() == 401) {
                throw new StravaUnauthorizedException(response.message());
            }
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new RuntimeException("Strava HTTP " + response.code() + ": " + body);
            }
            return new Gson().fromJson(body, type);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
