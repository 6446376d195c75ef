// Stand-in for the zhy okhttputils library's GET builder: url, headers and query parameters,
// sent with okhttp3; every callback runs on the main thread.
package com.zhy.http.okhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetBuilder {
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HttpUrl.Builder url;
    private final Headers.Builder headers = new Headers.Builder();

    public GetBuilder(OkHttpClient client) {
        this.client = client;
    }

    public GetBuilder url(String url) {
        this.url = HttpUrl.get(url).newBuilder();
        return this;
    }

    /**
     * A name given twice is sent twice here, since Headers.Builder.add appends; okhttputils keeps
     * headers in a map, so there the later value replaces the earlier one.
     */
    public GetBuilder addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /**
     * Adds each entry to the headers already given; in okhttputils headers(Map) replaces the whole
     * header map, dropping earlier addHeader calls.
     */
    public GetBuilder headers(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            addHeader(header.getKey(), header.getValue());
        }
        return this;
    }

    /**
     * Each parameter goes into the url at once, so url() must be called first or the null url
     * throws; okhttputils instead keeps parameters in a map and adds them to the url at build(),
     * whatever the order of calls.
     */
    public GetBuilder addParams(String name, String value) {
        url.addQueryParameter(name, value);
        return this;
    }

    /** The request is complete: the same builder sends it. */
    public GetBuilder build() {
        return this;
    }

    public void execute(final StringCallback callback) {
        final Request request = new Request.Builder().url(url.build()).headers(headers.build()).get().build();
        callback.onBefore(request, 0);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                finish(call, e, null, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        finish(call, null, response.body().string(), callback);
                    } else {
                        finish(call, new IOException("request failed, code " + response.code()), null, callback);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finish(final Call call, final Exception e, final String body, final StringCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callback.onError(call, e, 0);
                } else {
                    callback.onResponse(body, 0);
                }
                callback.onAfter(0);
            }
        });
    }
}
