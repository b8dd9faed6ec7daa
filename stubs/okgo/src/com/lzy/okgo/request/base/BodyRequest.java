package com.lzy.okgo.request.base;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Part of the OkGo stand-in (stubs/okgo): a request with a body: the JSON of upJson, else the
 * params as a form, multipart when a file is among them.
 */
public abstract class BodyRequest<T, R extends BodyRequest<T, R>> extends Request<T, R> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return (R) this;
    }

    protected abstract String method();

    @Override
    protected okhttp3.Request.Builder build() {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(json, JSON);
        } else if (!params.fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(e.getValue(), MediaType.get("application/octet-stream")));
            }
            body = multipart.build();
        } else if (!params.urlParams.isEmpty() || !"DELETE".equals(method())) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            body = null;
        }
        return new okhttp3.Request.Builder().url(HttpUrl.get(url)).method(method(), body);
    }
}
