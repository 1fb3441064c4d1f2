package com.calrevex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): one HTTP reply, with builders for the three formats the app reads: asmx form XML, SOAP
 * 1.1 envelopes and the JSON envelope {code, message, data}.
 */
public final class Reply {
    public static final String TEMPURI = "http://tempuri.org/";
    public static final int OK = 10000;
    public static final int REFUSED = 10001;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** An asmx form reply: the typed root element in the tempuri namespace. */
    public static Reply asmx(Xml root) {
        root.attr("xmlns", TEMPURI);
        return xml(root);
    }

    /** An asmx form reply of a method returning a string or a number: &lt;string xmlns=...&gt;value&lt;/string&gt;. */
    public static Reply asmxValue(String type, Object value) {
        return asmx(Xml.el(type).text(value));
    }

    /**
     * A SOAP 1.1 reply: &lt;MethodResponse&gt;&lt;MethodResult&gt; holding the children of result (ksoap2
     * reads it as a nested SoapObject).
     */
    public static Reply soap(String method, Xml result) {
        Xml methodResult = Xml.el(method + "Result");
        methodResult.children.addAll(result.children);
        return envelope(Xml.el(method + "Response").attr("xmlns", TEMPURI).add(methodResult));
    }

    /** A SOAP 1.1 reply whose MethodResult is text only (ksoap2 reads it as a primitive). */
    public static Reply soapValue(String method, Object value) {
        return envelope(Xml.el(method + "Response").attr("xmlns", TEMPURI).add(method + "Result", value));
    }

    private static Reply envelope(Xml response) {
        Xml envelope = Xml.el("soap:Envelope")
                .attr("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/")
                .attr("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
                .attr("xmlns:xsd", "http://www.w3.org/2001/XMLSchema")
                .add(Xml.el("soap:Body").add(response));
        return xml(envelope);
    }

    private static Reply xml(Xml root) {
        String text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + root;
        return new Reply(200, "text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON envelope {code, message, data}. */
    public static Reply json(int code, String message, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return raw(envelope);
    }

    public static Reply ok(Object data) {
        return json(OK, "成功", data);
    }

    public static Reply refuse(String message) {
        return json(REFUSED, message, null);
    }

    /** Any JSON document as it is (for the replies that are not in the {code, message, data} envelope). */
    public static Reply raw(JsonElement document) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(document).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    public static Reply notFound(String what) {
        return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
    }
}
