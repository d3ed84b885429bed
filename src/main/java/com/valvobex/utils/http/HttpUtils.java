/*
 * Makes one form-encoded POST per call on a new thread and hands the outcome to the listener on
 * the main thread. The base address comes from the SSC_DOMAIN meta-data of the app's manifest, and
 * the reply body must be a JSON object. Any exception along the way becomes a failure.
 */
package com.valvobex.utils.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class HttpUtils {
    /**
     * POSTs the form to SSC_DOMAIN/path on a new thread. The answer, or a failure as code -1,
     * reaches the listener on the main thread; a null listener ignores it.
     */
    public static void post(final Context context, final String path, final Map<String, String> params,
                            final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // json stays null unless every step succeeds, which later picks onResponse or
                // onFailed.
                JSONObject json = null;
                String error = null;
                try {
                    // A missing SSC_DOMAIN entry becomes the text "null" and the URL then fails. A
                    // missing metaData bundle throws, and the catch below handles it.
                    String domain = String.valueOf(context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("SSC_DOMAIN"));
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Pairs are joined with & in the map's iteration order. Keys and values
                        // are URL-encoded as UTF-8, so {"a": "x y"} becomes "a=x+y", and a null
                        // value is sent as the text "null".
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(domain + "/" + path).openConnection();
                    // Limits of 10 s to connect and 10 s per read make a stalled server fail the
                    // call instead of holding the thread.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter makes next() return the whole stream as one token.
                    // getInputStream throws on an HTTP error status, which counts as a failure.
                    Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
                    // An empty body gives "", and JSONObject throws on it, so an empty reply is a
                    // failure too.
                    json = new JSONObject(scanner.hasNext() ? scanner.next() : "");
                    scanner.close();
                    conn.disconnect();
                } catch (Exception e) {
                    // getMessage can be null; String.valueOf then gives the text "null".
                    error = String.valueOf(e.getMessage());
                }
                // With no listener, the request is still sent but its result is dropped.
                if (listener == null) return;
                final JSONObject answer = json;
                final String msg = error;
                // Listeners run on the main looper, so they can touch views. A non-null answer
                // means success.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            listener.onResponse(answer);
                        } else {
                            listener.onFailed(-1, msg);
                        }
                    }
                });
            }
        }).start();
    }
}
