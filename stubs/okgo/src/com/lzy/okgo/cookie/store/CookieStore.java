/*
 * In OkGo, CookieStore is an interface with memory, SharedPreferences and database stores; this
 * stub is one in-memory class.
 */
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Part of the OkGo stand-in (stubs/okgo): cookies by host, in memory.
 */
public class CookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void save(HttpUrl url, List<Cookie> list) {
        List<Cookie> stored = cookies.computeIfAbsent(url.host(), k -> new ArrayList<>());
        for (Cookie cookie : list) {
            stored.removeIf(c -> c.name().equals(cookie.name()));
            stored.add(cookie);
        }
    }

    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.getOrDefault(url.host(), new ArrayList<>())) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void removeAllCookie() {
        cookies.clear();
    }
}
