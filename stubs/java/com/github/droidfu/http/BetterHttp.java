// Stand-in for droid-fu's BetterHttp (the library is served by no registry), over Apache
// HttpClient 4.5: one shared client, one try per request, optional gzip. http only: android-all
// carries old org.apache.http.conn.ssl classes that break HttpClient 4.5's SSL socket factory.
package com.github.droidfu.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ResponseContentEncoding;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

public class BetterHttp {

	private static CloseableHttpClient sHttpClient;

	private static boolean sGzip;

	private static int sSocketTimeout = 30000;

	/**
	 * HttpClient turns a connect timeout into its ConnectTimeoutException, whose android-all copy
	 * lacks the constructor it calls; so the timeout is passed up wrapped, and send() unwraps it.
	 */
	private static final PlainConnectionSocketFactory PLAIN_FACTORY = new PlainConnectionSocketFactory() {
		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			try {
				return super.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
			} catch (SocketTimeoutException e) {
				throw new IOException(e);
			}
		}
	};

	public static void setupHttpClient() {
		sHttpClient = HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory>create()
						.register("http", PLAIN_FACTORY).build()))
				// 每次请求新建连接：不会用到服务端已关闭的连接，一次尝试即见分晓
				.setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE)
				.disableAutomaticRetries()
				.disableContentCompression()
				.addInterceptorLast(new ResponseContentEncoding())
				.build();
	}

	public static void enableGZIPEncoding() {
		sGzip = true;
	}

	public static void setSocketTimeout(int socketTimeout) {
		sSocketTimeout = socketTimeout;
	}

	public static HttpClient getHttpClient() {
		return sHttpClient;
	}

	public static BetterHttpRequest get(String url) {
		return prepare(new HttpGet(url));
	}

	public static BetterHttpRequest post(String url, HttpEntity entity) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return prepare(post);
	}

	private static BetterHttpRequest prepare(HttpRequestBase request) {
		request.setConfig(RequestConfig.custom().setSocketTimeout(sSocketTimeout)
				.setConnectTimeout(sSocketTimeout).build());
		if (sGzip) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		return new BetterHttpRequest(sHttpClient, request);
	}
}
