package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/**
 * Part of the OkGo stand-in (stubs/okgo): a POST request.
 */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
