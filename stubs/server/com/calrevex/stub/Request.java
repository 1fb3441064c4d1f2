package com.calrevex.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): one request as the methods see it. Form, query and SOAP parameters are in params
 * (names compared without case, as asmx binds them); a JSON API call has its body in json and the
 * whole bean.BaseParam (device, session, version, appname, userId, body) in envelope.
 */
public final class Request {
    /** GET or POST. */
    public final String httpMethod;
    /** The path without the query, with doubled slashes folded. */
    public final String path;
    public final String query;
    public final byte[] raw;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** The asmx service ("ChildcareAssistant.asmx") and method, for form and SOAP calls. */
    public String service = "";
    public String method = "";
    public JsonObject envelope = new JsonObject();
    public JsonObject json = new JsonObject();
    /** Values of {name} segments of a JSON route. */
    public final Map<String, String> pathParams = new HashMap<>();

    Request(String httpMethod, String path, String query, byte[] raw) {
        this.httpMethod = httpMethod;
        this.path = path;
        this.query = query == null ? "" : query;
        this.raw = raw;
    }

    public String body() {
        return new String(raw, StandardCharsets.UTF_8);
    }

    /** A form, query or SOAP parameter; "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** A field of the JSON body (then of the query or form parameters); "" when absent or null. */
    public String str(String name) {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            return param(name);
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public String header(String name) {
        String value = headers.get(name);
        return value == null ? "" : value;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads a JSON API body: a BaseParam envelope gives its body; any other object is the body itself. */
    void readJson(String text) {
        try {
            JsonElement root = JsonParser.parseString(text);
            if (root.isJsonObject()) {
                envelope = root.getAsJsonObject();
                JsonElement body = envelope.get("body");
                if (body != null && body.isJsonObject()) {
                    json = body.getAsJsonObject();
                } else if (body == null) {
                    json = envelope;
                } else {
                    json = new JsonObject();
                    json.add("body", body);
                }
            }
        } catch (RuntimeException e) {
            // not JSON: the form parameters stand alone
        }
    }
}
