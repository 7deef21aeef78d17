/*
 * Hands out HttpClient instances; every overload returns a new HttpClientApache, so the class and
 * timeout arguments have no effect on the result.
 */
package com.quarera.server.http;

public class HttpClientFactory {
	public static HttpClient createInstance() {
		return new HttpClientApache();
	}

	public static <T extends com.quarera.server.http.HttpClient> com.quarera.server.http.HttpClient createInstance(Class<T> jClass) {
		return new HttpClientApache();
	}

	public static HttpClient createInstance(double timeout) {
		return new HttpClientApache();
	}

}
