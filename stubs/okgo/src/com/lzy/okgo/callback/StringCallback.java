package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Part of the OkGo stand-in (stubs/okgo): the answer of a request as text, on the main thread.
 * onSuccess gets every HTTP answer in 200..299, onError a failed call or any other status.
 */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }
}
