package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/**
 * Part of the OkGo stand-in (stubs/okgo): a DELETE request.
 */
public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "DELETE";
    }
}
