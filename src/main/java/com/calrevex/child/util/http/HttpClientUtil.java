/*
 * Runs one blocking HTTP request per call and routes the outcome to a ResponseCallback. request
 * builds a client from createClient, which sets timeouts, the HTTP and HTTPS schemes, the mobile
 * APN proxy from getProxy and the retry policy from configureClient. It then builds a GET, POST or
 * DELETE, executes it in a retry loop, unwraps gzip and hands the body to the callback. Failures
 * map to codes: 90000 when building the request, 90001 when executing it, and 90002 when reading
 * or parsing the response. The client, stream and request are torn down in finally on every path.
 */
package com.calrevex.child.util.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.StreamUtil;

/**
 * 统一的网络请求处理
 * 
 */
public class HttpClientUtil {
	public static String getQueryString(RequestParams params) {
		// Always prefixes '?', so null or empty params leave a bare '?' on the URL.
		return "?" + encodeParams(params);
	}

	/**
	 * 创建一个HttpClient对象
	 */
	private static DefaultHttpClient createClient(Context context) {
		DefaultHttpClient httpClient;
		try {
			// 使用系统默认的证书与主机名校验
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			// Connect timeout is 3000 ms and read timeout is 15000 ms; these limits raise the
			// timeout exceptions that RetryHandler treats as retryable.
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			HttpConnectionParams.setSoTimeout(params, 15000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			httpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any setup failure falls back to a default client, which still gets the proxy and
			// retry settings below.
			httpClient = new DefaultHttpClient();
		}
		HttpHost proxy = getProxy(context);
		if (proxy != null) {
			httpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		configureClient(httpClient);
		return httpClient;
	}

	public static void request(Context context, String httpUrl,
			RequestMethod method, RequestParams params,
			ResponseCallback callback) {
		DefaultHttpClient httpClient = null;
		InputStream in = null;
		HttpUriRequest request = null; 
		try {
			// A fresh client is made per call, and its connection manager is shut down in finally,
			// so nothing is pooled between requests.
			httpClient = createClient(context);//实例化一个HttpClient实例
			try {
				// A null method throws here and is reported as error 90000, the same as an
				// encoding failure in the POST branch.
				switch (method) {
				case GET:
					String url = httpUrl;
					if (params != null) {
						url += getQueryString(params);
					} 
					request = new HttpGet(url);
					break;
				case POST:
					request = new HttpPost(httpUrl);
					((HttpPost) request).setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					// The body is the same name=value&... form that GET puts in the query string,
					// sent as UTF-8 bytes.
					String paramString = encodeParams(params);
					HttpEntity entity = new ByteArrayEntity(
							paramString.getBytes("UTF-8"));
					((HttpPost) request).setEntity(entity);
					break;
				case DELETE:
					request = new HttpDelete(httpUrl);
					break; 
				default:
					break;
				}
			} catch (Exception e) {
				if (callback != null) {
					callback.onError(new RequestException(90000, e), params);
				}
				return;
			}
			// execCount is the attempt number passed to the retry handler; RetryHandler refuses
			// once it reaches 2, so this loop makes at most two attempts.
			int execCount = 1;
			HttpRequestRetryHandler handler = httpClient
					.getHttpRequestRetryHandler();
			HttpContext context2 = new BasicHttpContext();
			HttpResponse response;
			while (true) {
				try {
					response = httpClient.execute(request, context2);
				} catch (IOException e) {
					// 由重试处理决定是否再次请求
					if (handler.retryRequest(e, execCount, context2)) {
						execCount++;
						continue;
					}
					if (callback != null) {
						callback.onError(new RequestException(90001, e), params);
					}
					return;
				} catch (Exception e) {
					if (callback != null) {
						callback.onError(new RequestException(90001, e), params);
					}
					return;
				}
				break;
			}
			int responseCode = response.getStatusLine().getStatusCode();
			try {
				// 解压处理
				HttpEntity entity = response.getEntity();
				in = entity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding
								.getValue()
								.toLowerCase(Locale.getDefault())
								.contains("gzip")) {
					in = new GZIPInputStream(in);
				}
			} catch (Exception e) {
				if (callback != null) {
					callback.onError(new RequestException(90002, e), params);
				}
				return;
			}
			if (callback != null) {//解析流
				try {
					// Only status 200 is parsed; any other code goes to onServerError with the
					// open stream, which finally closes anyway.
					if (responseCode == 200) {
						callback.parseResponse(in, params);
					} else {
						callback.onServerError(in, responseCode, params);
					}
				} catch (Exception e) {
					callback.onError(new RequestException(90002, e), params);
				}
			}
		} finally {
			// Runs on every return above, including the early error returns.
			if (httpClient != null) {//断开连接
				httpClient.getConnectionManager().shutdown();
			}
			StreamUtil.close(in);
			//关闭当前http请求
			abortRequest(request);
		}
	}

	/**
	 * 关闭当前http请求
	 */
	private static void abortRequest(HttpUriRequest request) {
		if (request != null) {
			try {
				request.abort();
			} catch (Exception e) {
				LogUtil.logException(e);
			}
		}
	}

	/**
	 * 配置HttpClient：关闭Expect: 100-Continue握手并设置重试处理
	 */
	private synchronized static void configureClient(DefaultHttpClient client) {
		//设置是否启用Expect: 100-Continue握手。
		//这主要用于POST或PUT方式提交时,以避免在httpContent或RequestLine没有正式发送而等待响应导致的资源浪费  
		HttpProtocolParams.setUseExpectContinue(client.getParams(), false);
		//处理重试。
		client.setHttpRequestRetryHandler(new RetryHandler());
	}

	/**
	 * 将传进来的参数拼接成字符串。"name1=value1&name2=value2"
	 * 
	 * @param params
	 *            http请求参数
	 */
	public static String encodeParams(RequestParams params) {
		String result = "";
		// Null or empty params give an empty string rather than throwing.
		if (params != null && params.size() != 0) {
			StringBuilder stringBuilder = new StringBuilder();
			// Example: keys a and b with values "x y" and 1 encode to a=x+y&b=1, and the trailing
			// '&' is removed after the loop. Values are never null because RequestParams.put
			// stores null as an empty string.
			for (int i = 0; i < params.size(); i++) {
				String key = params.getKey(i);
				String value = params.get(key).toString();
				try {
					stringBuilder.append(URLEncoder.encode(key, HTTP.UTF_8))
							.append("=")
							.append(URLEncoder.encode(value, HTTP.UTF_8))
							.append("&");
				} catch (Exception e) {
					LogUtil.logException(e);
				}
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			result = stringBuilder.toString();
		}
		return result;
	}

	private static HttpHost getProxy(Context context) {
		Cursor c = null;
		HttpHost proxy = null;
		try {
			Uri uri = Uri.parse("content://telephony/carriers/preferapn");
			if (context != null) {
				NetworkInfo networkInfo = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				// The preferred APN is consulted only on a mobile connection; Wi-Fi and other
				// types get no proxy.
				if ((networkInfo != null)
						&& (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {// 移动网络下读取APN代理
					c = context.getContentResolver().query(uri, null, null,
							null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							String host = c.getString(c.getColumnIndex("proxy"));
							if (host != null && host.trim().length() > 0) {
								// The APN proxy port is not read; port 80 is used for every proxy
								// host.
								proxy = new HttpHost(host, 80);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and leaves the client without a proxy.
			LogUtil.logException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return proxy;
	}
}
