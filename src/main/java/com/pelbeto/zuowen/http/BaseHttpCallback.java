package com.pelbeto.zuowen.http;

import java.io.IOException;

import okhttp3.Call;

/**
 * Answer to BusinessRequest.requestGet, heard on OkHttp's thread.
 */
public interface BaseHttpCallback {
    void onFailure(IOException e, Call call);

    /**
     * The response body, and the response's Last-Modified header (null when it has none).
     */
    void onResponse(String response, String lastUpdateTime);
}
