/*
 * Declares the HTTP calls the server code makes: POST with form params or a raw body, GET, DELETE,
 * a parallel fetch of many URLs, and a header lookup, each giving back response text.
 */
package com.quarera.server.http;

import java.util.Collection;
import java.util.Map;

public interface HttpClient {
	public String getResponsePOST(String facebookUrl, Map<String, String> params);
	public String getResponsePOST(String paymentUrl, Map<String, String> headerParams, Map<String, String> params, String XMLDoc);
	/**
	 * timeOutS is in seconds; HttpClientApache multiplies it by 1000 for both the connect and the
	 * read timeout.
	 */
	public String getResponsePOST(String paymentUrl, Map<String, String> headerParams, Map<String, String> params, String content, double timeOutS);

	public String getResponseDELETE(String deleteUrl, Map<String, String> params, Map<String, String> headers);
	
	public String getResponseGET(String url, Map<String, String> params, Map<String, String> headers);
	public String getResponseGET(String url);
	public String getResponseGET(String url, Map<String, String> params);

	public Map<String, String> getResponses(Collection<String> urls);

	public Map<String, String> getHeaders(String url);
}
