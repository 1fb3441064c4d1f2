/*
 * Runs a real loopback HTTP server from the JDK's com.sun.net.httpserver that records each request
 * and answers each one with the same success JSON. HttpRequest is then pointed at it. A fresh
 * server on a free port is started before each test and stopped after it, and its base URL is what
 * the calls receive. Hooks, a JsonCallback subclass, records the order its callbacks fire in, so a
 * test can compare the whole sequence. The status field lets a test make every later reply fail.
 */
package com.calrevex.child.util.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.calrevex.child.JobTestBase;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

/** What HttpRequest sends to the JSON API, and what JsonCallback does when a call fails or cannot go out. */
public class HttpRequestTest extends JobTestBase {
	/** What reached the server: method, path with query, content type, body. */
	private final List<String[]> arrived = new CopyOnWriteArrayList<>();
	/**
	 * Volatile because the server's handler thread reads it while the test thread sets it. It is
	 * 200 unless a test sets 500.
	 */
	private volatile int status = 200;
	private HttpServer server;
	private String base;

	@Before
	public void startServerThatRecords() throws IOException {
		// The system property stub.bind can replace the loopback address. Port 0 lets the OS pick
		// a free port, which is read back when base is built. The backlog is 5.
		InetAddress loopback = InetAddress.getByName(System.getProperty("stub.bind", "127.0.0.1"));
		server = HttpServer.create(new InetSocketAddress(loopback, 0), 5);
		server.createContext("/", exchange -> {
			// The body is read in full before replying. String.valueOf records a missing
			// Content-Type as the text "null".
			byte[] body = exchange.getRequestBody().readAllBytes();
			arrived.add(new String[] {exchange.getRequestMethod(), exchange.getRequestURI().toString(),
					String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")),
					new String(body, StandardCharsets.UTF_8)});
			byte[] reply = "{\"code\":10000,\"message\":\"成功\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
			// The reply body is the same whatever the status, so on a 500 only the status code
			// marks the failure.
			exchange.sendResponseHeaders(status, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServerThatRecords() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void aPostSendsTheParamsInTheSessionEnvelopeAndAGetSendsThemAsTheQuery() {
		// The envelope takes userId from AppConfig and the session from PrefsUtil, so both are set
		// after clearing.
		AppConfig.clearUser();
		AppConfig.userId = "1001";
		PrefsUtil.putString("session", "token-1001");
		Map<String, Object> params = new HashMap<>();
		params.put("childId", "31");
		Hooks post = new Hooks(null);
		// The path starts with a slash while base ends with one, yet the request arrives as a
		// single "/growth/client/list.do". The relative "login.do" and "photo/list.do" arrive with
		// one slash too.
		new HttpRequest().post(app(), base, "/growth/client/list.do", params, post);
		waitFor("the reply", () -> post.calls.contains("response"));

		String[] sent = arrived.get(0);
		assertEquals("POST /growth/client/list.do", sent[0] + " " + sent[1]);
		assertTrue(sent[2], sent[2].startsWith("application/json"));
		// The params arrive inside an envelope of session, userId, appname and version, with the
		// params themselves under body.
		JsonObject envelope = JsonParser.parseString(sent[3]).getAsJsonObject();
		assertEquals("token-1001", envelope.get("session").getAsString());
		assertEquals("1001", envelope.get("userId").getAsString());
		assertEquals("parent", envelope.get("appname").getAsString());
		assertEquals("1.0.0", envelope.get("version").getAsString());
		assertEquals("31", envelope.getAsJsonObject("body").get("childId").getAsString());

		// logged out: the user "0" and an empty session
		AppConfig.clearUser();
		// When logged out, the fields are still sent: userId becomes "0" and session an empty
		// string.
		PrefsUtil.remove("session");
		Hooks anonymous = new Hooks(null);
		new HttpRequest().post(app(), base, "login.do", params, anonymous);
		waitFor("the second reply", () -> anonymous.calls.contains("response"));
		JsonObject loggedOut = JsonParser.parseString(arrived.get(1)[3]).getAsJsonObject();
		assertEquals("0", loggedOut.get("userId").getAsString());
		assertEquals("", loggedOut.get("session").getAsString());

		Map<String, Object> query = new HashMap<>();
		query.put("page", 2);
		Hooks get = new Hooks(null);
		new HttpRequest().get(app(), base, "photo/list.do", query, get);
		waitFor("the GET's reply", () -> get.calls.contains("response"));
		// A GET carries the params as the query string and sends an empty body.
		assertEquals("GET /photo/list.do?page=2", arrived.get(2)[0] + " " + arrived.get(2)[1]);
		assertEquals("", arrived.get(2)[3]);
	}

	@Test
	public void aFailedCallClosesTheLoadingDialogAndToastsAndWithoutNetworkNothingIsSent() {
		// Every reply after this one is a 500.
		status = 500;
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Hooks failed = new Hooks(screen);
		new HttpRequest().post(screen, base, "record/add.do", new HashMap<>(), failed);
		// The loading dialog is already showing when post returns, before any reply.
		Dialog loading = lastDialog();
		assertTrue(loading.isShowing());
		waitFor("the failure", () -> failed.calls.contains("finish"));
		// "failure" comes before the rest even though Hooks adds it only after super.onFailure
		// returns. So none of the other hooks runs inside JsonCallback's onFailure.
		assertEquals(Arrays.asList("start", "failure", "failed", "finish(s, e)", "error", "finish"), failed.calls);
		assertFalse(loading.isShowing());
		assertEquals("网络连接失败，请检查网络", lastToast());

		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both post and get only toast. No hook fires, and the server
		// still holds just the one failed POST.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Hooks offline = new Hooks(screen);
		new HttpRequest().post(screen, base, "record/add.do", new HashMap<>(), offline);
		new HttpRequest().get(screen, base, "record/list.do", new HashMap<>(), offline);
		idle();
		assertEquals("当前没有网络连接", lastToast());
		assertTrue(offline.calls.isEmpty());
		assertEquals(1, arrived.size());
	}

	/** A JsonCallback that notes its hooks. */
	private static final class Hooks extends JsonCallback {
		final List<String> calls = new ArrayList<>();

		Hooks(Context context) {
			// The second flag is true only when a context is given. The third flag is always
			// false.
			super(context, context != null, false);
		}

		@Override
		public void onStart() {
			calls.add("start");
		}

		@Override
		public void onResponse(String s, Call call, Response response) {
			calls.add("response");
		}

		@Override
		public void onFailure(Call call, Response response, Exception e) {
			// This is the only hook that calls through to JsonCallback. Each of the others
			// replaces the base method outright.
			super.onFailure(call, response, e);
			calls.add("failure");
		}

		@Override
		public void onFailed() {
			calls.add("failed");
		}

		@Override
		public void onFinish(String s, Exception e) {
			calls.add("finish(s, e)");
		}

		@Override
		public void onError(String s, Exception e) {
			calls.add("error");
		}

		@Override
		public void onFinish() {
			calls.add("finish");
		}
	}
}
