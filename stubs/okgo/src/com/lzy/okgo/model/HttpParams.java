package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the OkGo stand-in (stubs/okgo): request parameters, and files for a multipart upload.
 */
public class HttpParams {
    /**
     * One value per key here; OkGo keeps a list of values per key.
     */
    public final Map<String, String> urlParams = new LinkedHashMap<>();
    public final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void put(String key, int value) {
        urlParams.put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        fileParams.put(key, file);
    }

    public void put(HttpParams params) {
        urlParams.putAll(params.urlParams);
        fileParams.putAll(params.fileParams);
    }
}
