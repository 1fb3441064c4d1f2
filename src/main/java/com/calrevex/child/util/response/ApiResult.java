package com.calrevex.child.util.response;

/**
 * Reply of the JSON API: {"code":10000|10001|..., "message":"...", "data":...}. ResponseParser fills
 * it; callers may also build one themselves. msg and error carry the same text as message, result the
 * same value as data.
 */
public class ApiResult {
    /**
     * 10000 success, 10001 failure; the legacy verify replies use 0 for success.
     */
    public int code;
    /**
     * message, msg and error are Object because they hold whatever the reply carries.
     */
    public Object message;
    public Object msg;
    public Object error;
    /**
     * An org.json JSONObject or JSONArray for object and array values, otherwise the plain value
     * (for example the URL of an uploaded file).
     */
    public Object data;
    public Object result;
    public int errorCode;
    public int newCount;
    public int unreadCount;

    /**
     * Fields start at 0 and null, so an unfilled result has code 0, the legacy verify success
     * code.
     */
    public ApiResult() {
    }
}
