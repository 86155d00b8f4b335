// Stand-in for droid-fu's BetterHttpRequest (the library is served by no registry).
package com.github.droidfu.http;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;

public class BetterHttpRequest {

	private final CloseableHttpClient mHttpClient;

	private final HttpUriRequest mRequest;

	BetterHttpRequest(CloseableHttpClient httpClient, HttpUriRequest request) {
		mHttpClient = httpClient;
		mRequest = request;
	}

	/**
	 * One try. A refused connection throws a ConnectException (HttpHostConnectException), a
	 * connect or read timeout a SocketTimeoutException.
	 */
	public BetterHttpResponse send() throws IOException {
		try {
			CloseableHttpResponse response = mHttpClient.execute(mRequest);
			try {
				return new BetterHttpResponse(response);
			} finally {
				response.close();
			}
		} catch (IOException e) {
			// 连接超时由 BetterHttp 包了一层
			if (e.getCause() instanceof SocketTimeoutException) {
				throw (SocketTimeoutException) e.getCause();
			}
			throw e;
		}
	}
}
