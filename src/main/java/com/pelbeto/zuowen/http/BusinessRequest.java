package com.pelbeto.zuowen.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BusinessRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Enqueues a GET of url; the callback hears the answer on OkHttp's thread.
     */
    public static void requestGet(String url, final BaseHttpCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e, call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it.
                callback.onResponse(response.body().string(), response.header("Last-Modified"));
            }
        });
    }
}
