package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

/**
 * Part of the OkGo stand-in (stubs/okgo): what every request has. execute() runs the call on
 * OkHttp's threads and hands the answer to the callback on the main thread.
 */
public abstract class Request<T, R extends Request<T, R>> {
    private static OkHttpClient client;

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /**
     * OkGo cancels requests by this tag with cancelTag, which this stub lacks.
     */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(String key, String value) {
        if (value != null) {
            headers.set(key, value);
        }
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return self();
    }

    /**
     * The OkHttp request for this method, url and params.
     */
    protected abstract okhttp3.Request.Builder build();

    /**
     * Only onSuccess and onError are called here; OkGo's callbacks also get onStart before the
     * call and onFinish after it.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request = build().headers(headers.build()).tag(tag).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onError(new Response<String>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final int code = response.code();
                String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> {
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(new Response<>(text, null));
                    } else {
                        callback.onError(new Response<>(text, new IOException("HTTP " + code)));
                    }
                });
            }
        });
    }

    /**
     * OkGo uses the OkHttpClient set through its init or setOkHttpClient; this stub always builds
     * one client with its in-memory cookie jar.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().cookieJar(OkGo.getInstance().getCookieJar()).build();
        }
        return client;
    }
}
