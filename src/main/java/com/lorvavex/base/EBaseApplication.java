/*
 * Holds one process-wide HTTP client in a static field. The client is created at startup, and on
 * low memory it is shut down and replaced with a fresh one.
 */
package com.lorvavex.base;

import com.github.droidfu.DroidFuApplication;
import com.lorvavex.base.http.EBetterHttpClient;

public class EBaseApplication extends DroidFuApplication {

	private static EBetterHttpClient httpClient;

	public static EBetterHttpClient getHttpClient() {
		return httpClient;
	}

	@Override
	public void onCreate() {
		httpClient = new EBetterHttpClient();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		httpClient.shutdownHttpClient();
		httpClient = new EBetterHttpClient();
	}
}
