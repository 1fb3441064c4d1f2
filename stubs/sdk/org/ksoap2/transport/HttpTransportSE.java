/*
 * Stand-in for ksoap2's HttpTransportSE, written for this project's callers: real SOAP 1.1 over
 * HTTP with HttpURLConnection (POST text/xml with a SOAPAction header, reply parsed into the
 * envelope).
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

    /** When true, requestDump and responseDump keep the last exchange's XML. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    protected String url;
    protected int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** timeout: connect and read timeout in milliseconds. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope.bodyOut and fills envelope.bodyIn. A reply other than 200 (or 500 carrying a
     * soap:Fault) throws an IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        StringWriter xml = new StringWriter();
        XmlSerializer serializer = factory.newSerializer();
        serializer.setOutput(xml);
        serializer.startDocument("utf-8", null);
        envelope.write(serializer);
        serializer.endDocument();
        serializer.flush();
        byte[] request = xml.toString().getBytes("UTF-8");
        requestDump = debug ? xml.toString() : null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            // This stub always sends SOAPAction wrapped in quotes, with a null action sent as
            // "null", and always sends the text/xml type, whatever the envelope version. ksoap2
            // sends the action exactly as given, sends an empty quoted action for null, and for
            // SOAP 1.2 envelopes sends application/soap+xml with no SOAPAction header.
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setRequestProperty("Connection", "close");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = readAll(in);
            responseDump = debug ? new String(reply, "UTF-8") : null;
            if (status != HttpURLConnection.HTTP_OK && !(status == HttpURLConnection.HTTP_INTERNAL_ERROR
                    && new String(reply, "UTF-8").contains("Fault"))) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new ByteArrayInputStream(reply), null);
            envelope.parse(parser);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
