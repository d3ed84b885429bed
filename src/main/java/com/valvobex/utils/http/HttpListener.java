/*
 * The callback pair for HttpUtils.post: a parsed JSON answer, or a failure code with a message.
 */
package com.valvobex.utils.http;

import org.json.JSONObject;

public interface HttpListener {
    /**
     * The parsed answer, whatever its errorCode; callers check errorCode ("" = success).
     */
    void onResponse(JSONObject json);

    /**
     * HttpUtils always passes -1 as the code.
     */
    void onFailed(int code, String msg);
}
