/*
 * Runs each HTTP request on a new thread and posts its result to the main thread through a
 * Handler, so callbacks may touch the UI. The public methods differ only in HTTP method, parsing
 * and retry. With a class, Gson parses the body; without one, the raw text is passed on. Any
 * exception from connecting, reading or parsing ends in onFailure, unless a backup retry is
 * allowed.
 */
package com.solsavio.sdk.imp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求: 子线程发送, 主线程回调
 */
public class XUtilsManager {
    private static XUtilsManager instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    private XUtilsManager() {
    }

    public static XUtilsManager getInstance() {
        if (instance == null) {
            instance = new XUtilsManager();
        }
        return instance;
    }

    /**
     * POST, 返回结果用 Gson 解析为 clazz
     */
    public void postHttp(int requestCode, String url, Map<String, Object> params, Class<?> clazz, HttpCallBack callBack) {
        request(requestCode, url, params, true, clazz, false, callBack);
    }

    /**
     * POST, 返回原始文本
     */
    public void postHttp(int requestCode, String url, Map<String, Object> params, HttpCallBack callBack) {
        request(requestCode, url, params, true, null, false, callBack);
    }

    public void getHttp(int requestCode, String url, Map<String, Object> params, HttpCallBack callBack) {
        request(requestCode, url, params, false, null, false, callBack);
    }

    /**
     * POST, 失败且 switchBackup 为 true 时切换到备用域名再请求一次
     */
    public void postAsynHttp(int requestCode, String url, Map<String, Object> params, boolean switchBackup, HttpCallBack callBack) {
        request(requestCode, url, params, true, null, switchBackup, callBack);
    }

    private void request(final int requestCode, final String url, final Map<String, Object> params, final boolean post,
                         final Class<?> clazz, final boolean switchBackup, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = connect(url, params, post);
                    // Gson returns null for an empty body, so onResponse can receive null even
                    // when the request completed.
                    deliver(requestCode, clazz == null ? text : new Gson().fromJson(text, clazz), null, callBack);
                } catch (Exception e) {
                    if (switchBackup) {
                        // Reads the current domain before switching so the retry replaces exactly
                        // that prefix. The switch is global and nothing here reverts it, so later
                        // requests also go to the backup. The retry passes false, which allows at
                        // most one extra attempt.
                        String domain = GrSDK.getInstance().getDomain();
                        GrSDK.getInstance().switchBackup();
                        request(requestCode, url.replace(domain, GrSDK.getInstance().getDomain()), params, post,
                                clazz, false, callBack);
                    } else {
                        // Concatenating with "" keeps error non-null even when the exception has
                        // no message, and deliver relies on that to choose onFailure.
                        deliver(requestCode, null, "" + e.getMessage(), callBack);
                    }
                }
            }
        }).start();
    }

    private String connect(String url, Map<String, Object> params, boolean post) throws Exception {
        StringBuilder query = new StringBuilder();
        // Keys and values are URL-encoded as UTF-8 and joined in the map's iteration order; for
        // example, {a=1, b="x y"} gives "a=1&b=x+y". Null values become "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // For GET the query goes into the URL, even when it is empty, leaving a trailing "?"; for
        // POST it becomes the body.
        HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
        // Ten-second limits for both connecting and reading.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder text = new StringBuilder();
        String line;
        // Lines are joined without separators, so any newlines in the body are dropped.
        while ((line = reader.readLine()) != null) {
            text.append(line);
        }
        reader.close();
        conn.disconnect();
        return text.toString();
    }

    private void deliver(final int requestCode, final Object result, final String error, final HttpCallBack callBack) {
        // A null callback makes the request fire-and-forget.
        if (callBack == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onResponse(requestCode, result);
                } else {
                    callBack.onFailure(requestCode, error);
                }
            }
        });
    }
}
