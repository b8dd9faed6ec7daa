package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Part of the OkGo stand-in (stubs/okgo): a GET request, its params in the query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build()).get();
    }
}
