package com.calrevex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The backend replacement: stand-in for every server the app's code names (the *.example hosts),
 * written for this project's callers. One in-process HTTP server on 127.0.0.1 (port 80, and 443
 * over TLS with the key store of the system property stub.keystore) that dispatches by path and
 * ignores the host; all hosts share one State made from seed.json.
 *
 * Paths: /V_1_1_0/&lt;Service&gt;.asmx/&lt;Method&gt; (form post, XML reply), /V_1_1_0/&lt;Service&gt;.asmx (SOAP
 * 1.1), /app-api/&lt;path&gt; (form field jsonStr), /app/&lt;path&gt; and any other path (JSON APIs), plus the
 * static prefixes (img/, files/). A method is added in one of the *Methods classes with
 * routes.form / soap / json / appApi / get.
 */
public final class BackendServer {
    /** Handles one call; returns the reply. */
    public interface Method {
        Reply answer(Request request, State state) throws Exception;
    }

    /** The method tables, filled by the *Methods classes. */
    public static final class Routes {
        final Map<String, Method> form = new LinkedHashMap<>();
        final Map<String, Method> soap = new LinkedHashMap<>();
        final Map<String, Method> json = new LinkedHashMap<>();
        final Map<String, Method> appApi = new LinkedHashMap<>();
        final Map<String, Method> prefixes = new LinkedHashMap<>();

        /** An asmx form method, by name ("Login") or by service and name ("appversion.asmx/App_Version"). */
        public void form(String method, Method handler) {
            form.put(method, handler);
        }

        /** A SOAP method, by name ("Register") or by service and name ("GravidaServices.asmx/UpdatePwd"). */
        public void soap(String method, Method handler) {
            soap.put(method, handler);
        }

        /** A JSON API path after /app/ ("login/client/login.do") or after the host ("pts/user/info"); {name} segments match any. */
        public void json(String path, Method handler) {
            json.put(path, handler);
        }

        /** An /app-api/ path ("knowledge/client/getClass.do"). */
        public void appApi(String path, Method handler) {
            appApi.put(path, handler);
        }

        /** Every path under a prefix ("img/"). */
        public void get(String prefix, Method handler) {
            prefixes.put(prefix, handler);
        }
    }

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static State state;
    private static Routes routes;

    private BackendServer() {
    }

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        state = State.fromSeed();
        routes = new Routes();
        AccountMethods.install(routes);
        AppMethods.install(routes);
        ChildMethods.install(routes);
        SchoolMethods.install(routes);
        SchoolTwoMethods.install(routes);
        HealthMethods.install(routes);
        KnowledgeMethods.install(routes);
        ServiceMethods.install(routes);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-replacement");
            thread.setDaemon(true);
            return thread;
        });
        try {
            InetAddress loopback = InetAddress.getByName(System.getProperty("stub.bind", "127.0.0.1"));
            http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("stub.http.port", 80)), 50);
            http.createContext("/", BackendServer::exchange);
            http.setExecutor(executor);
            http.start();
            String keyStore = System.getProperty("stub.keystore");
            if (keyStore != null && !keyStore.isEmpty()) {
                https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("stub.https.port", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
                https.createContext("/", BackendServer::exchange);
                https.setExecutor(executor);
                https.start();
            } else {
                System.err.println("[backend] no stub.keystore: https is off");
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend replacement: cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
        state = null;
    }

    /** Puts the state back to the seed (the server keeps running). */
    public static synchronized void reset() {
        if (state != null) {
            State fresh = State.fromSeed();
            synchronized (state) {
                state = fresh;
            }
        }
    }

    /** The SMS gateway: the last code the server issued to this phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return state == null ? null : state.smsCodes.get(phone);
    }

    /** What the server holds now (tests read what the app wrote, or set what an operator would publish). */
    public static synchronized State state() {
        return state;
    }

    /** The code shown by the last captcha image the server drew, or null. */
    public static synchronized String lastCaptchaCode() {
        return state == null ? null : state.lastCaptchaCode;
    }

    private static SSLContext tls(String keyStorePath) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- dispatch

    private static void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        String where = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), raw);
            exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name, values.get(0)));
            State current;
            synchronized (BackendServer.class) {
                current = state;
            }
            // Every call runs while holding the one State's lock, so this server answers calls one
            // at a time; a real web server would handle them concurrently.
            synchronized (current) {
                reply = dispatch(request, current);
            }
            if (reply.status == 404) {
                System.err.println("[backend] 404 " + where + describe(request));
            } else if (Boolean.getBoolean("stub.log")) {
                System.err.println("[backend] " + reply.status + " " + where + describe(request));
            }
        } catch (Exception e) {
            System.err.println("[backend] 500 " + where);
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String describe(Request request) {
        return request.method.isEmpty() ? "" : " (" + request.service + " " + request.method + ")";
    }

    static Reply dispatch(Request request, State state) throws Exception {
        String path = request.path;
        Request.parseForm(request.query, request.params);
        String contentType = request.header("Content-Type").toLowerCase();
        if (contentType.contains("x-www-form-urlencoded")) {
            Request.parseForm(request.body(), request.params);
        }
        int asmx = path.indexOf(".asmx");
        if (asmx >= 0) {
            String service = path.substring(path.lastIndexOf('/', asmx) + 1, asmx + 5);
            request.service = service;
            String rest = path.substring(asmx + 5);
            if (rest.startsWith("/") && rest.length() > 1) {
                request.method = rest.substring(1);
                return call(routes.form, service + "/" + request.method, request.method, request, state);
            }
            readSoap(request);
            return call(routes.soap, service + "/" + request.method, request.method, request, state);
        }
        if (path.startsWith("/app-api/")) {
            request.readJson(request.param("jsonStr"));
            return call(routes.appApi, path.substring("/app-api/".length()), null, request, state);
        }
        String key = path.startsWith("/app/") ? path.substring("/app/".length()) : path.substring(1);
        for (Map.Entry<String, Method> prefix : routes.prefixes.entrySet()) {
            if (key.startsWith(prefix.getKey())) {
                return prefix.getValue().answer(request, state);
            }
        }
        if (!contentType.contains("x-www-form-urlencoded") && request.raw.length > 0) {
            request.readJson(request.body());
        }
        request.params.forEach((name, value) -> {
            if (!request.json.has(name)) {
                request.json.addProperty(name, value);
            }
        });
        Method method = routes.json.get(key);
        if (method == null) {
            for (Map.Entry<String, Method> route : routes.json.entrySet()) {
                if (matches(route.getKey(), key, request)) {
                    method = route.getValue();
                    break;
                }
            }
        }
        return method == null ? Reply.notFound(path) : method.answer(request, state);
    }

    private static Reply call(Map<String, Method> table, String qualified, String name, Request request, State state)
            throws Exception {
        Method method = table.get(qualified);
        if (method == null && name != null) {
            method = table.get(name);
        }
        return method == null ? Reply.notFound(request.path) : method.answer(request, state);
    }

    private static boolean matches(String pattern, String path, Request request) {
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (want.length != have.length || !pattern.contains("{")) {
            return false;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{") && want[i].endsWith("}")) {
                values.put(want[i].substring(1, want[i].length() - 1), have[i]);
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        request.pathParams.putAll(values);
        return true;
    }

    /** Takes the method from the SOAPAction header (or the first element of the Body) and its child elements as parameters. */
    private static void readSoap(Request request) throws Exception {
        String action = request.header("SOAPAction").replace("\"", "").trim();
        if (action.isEmpty()) {
            for (String part : request.header("Content-Type").split(";")) {
                if (part.trim().startsWith("action=")) {
                    action = part.trim().substring("action=".length()).replace("\"", "");
                }
            }
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.raw)).getDocumentElement();
        Element call = null;
        for (Element part : children(root)) {
            if ("Body".equals(part.getLocalName())) {
                List<Element> calls = children(part);
                call = calls.isEmpty() ? null : calls.get(0);
            }
        }
        request.method = action.isEmpty() ? (call == null ? "" : call.getLocalName()) : action.substring(action.lastIndexOf('/') + 1);
        if (call != null) {
            for (Element parameter : children(call)) {
                request.params.put(parameter.getLocalName(), parameter.getTextContent());
            }
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> elements = new java.util.ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }
}
