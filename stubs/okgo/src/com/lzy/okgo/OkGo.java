package com.lzy.okgo;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

/**
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: only the members
 * the app calls. It hands on to OkHttp; see request.base.Request.
 */
public class OkGo {
    private static OkGo instance;
    private final CookieJarImpl cookieJar = new CookieJarImpl();

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }
}
