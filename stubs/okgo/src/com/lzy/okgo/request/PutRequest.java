package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/**
 * Part of the OkGo stand-in (stubs/okgo): a PUT request.
 */
public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
