package com.pelneno;

import com.pelneno.server.ApiServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the API stand-in once per test JVM, before any test, and points the app's api.url at it.
 */
public class ApiStandIn extends RunListener {

	public static ApiServer server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		server = ApiServer.start(0);
		System.setProperty("api.url", server.url());
	}
}
