/*
 * Implements HttpClient on Apache HttpClient, building a new DefaultHttpClient for each request
 * and shutting its connection manager down afterward on most paths. GET and DELETE carry params in
 * the URL, the form POST sends them as a UTF-8 form body, and the content POST sends a raw body
 * with headers and a timeout. Caught failures are logged with their stack trace and come back as
 * null rather than thrown. getResponses fans GET requests out over a thread pool and collects
 * whatever bodies arrive within about 50 seconds.
 */
package com.quarera.server.http;

import com.google.common.base.Joiner;
import com.quarera.Config;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientApache implements HttpClient {
	/**
	 * Logs under the package name, so the logger category is com.quarera.server.http rather than
	 * the class name.
	 */
	private static final Logger logger = LoggerFactory.getLogger(HttpClientApache.class.getPackage().getName());

	/**
	 * Package-private, so code outside this package obtains instances through HttpClientFactory.
	 */
	HttpClientApache () {};
	
	@Override
	public String getResponsePOST(final String fmUrl, Map<String, String> params) {
		// Delegates with String.class, so the body is read in full and the connection manager is
		// shut down before returning.
		return getResponseEntityPOST(fmUrl, params, String.class);
	}

	/**
	 * returnClass picks between the whole body as a String and the live InputStream; params become
	 * an application/x-www-form-urlencoded UTF-8 body, e.g. {q=a b} is sent as q=a+b.
	 */
	private <T> T getResponseEntityPOST(final String fmUrl, Map<String, String> params, Class<T> returnClass) {
		// A fresh client per call, so no connections are pooled between requests.
		final org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
		try {
			final HttpParams httpParam = httpclient.getParams();
			httpParam.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			final HttpPost httppost = new HttpPost(fmUrl);

			// With null params no entity is set and the POST goes out with an empty body.
			if (params != null) {
				final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				
				// Pairs follow the map's key iteration order.
				for (final String param : params.keySet()) {
					nvps.add(new BasicNameValuePair(param, params.get(param)));
				}
				
				httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
				
			}

			final HttpResponse response = httpclient.execute(httppost);
			final HttpEntity entity = response.getEntity();

			// On success only the String path shuts the connection manager down; the InputStream path leaves
			// it open while the caller reads; any other class returns null.
			if (returnClass == String.class) {
				final T o = (T) EntityUtils.toString(entity);
				httpclient.getConnectionManager().shutdown();
				return o;
			} else if (returnClass == InputStream.class) {
				// the stream stays open for the caller to read
				return (T)entity.getContent();
			}
		} catch(final Exception e) {
			// Any exception lands here, including the IllegalArgumentException
			// EntityUtils.toString throws for a response without an entity; it is logged with its
			// stack and the method returns null.
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			httpclient.getConnectionManager().shutdown();
		}
		
		return null;
	}

	
	@Override
	public String getResponsePOST(String paymentUrl, Map<String, String> headerParams, Map<String, String> params, String XMLDoc) {
		// Fixes the timeout at 50 seconds.
		return getResponsePOST(paymentUrl, headerParams, params, XMLDoc, 50);
	}
	 
	
	@Override
	public String getResponsePOST(String paymentUrl, Map<String, String> headerParams, Map<String, String> params, String content, double timeOutS) {
		final org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
		try {
	        final HttpParams httpParam = httpclient.getParams();
	        httpParam.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
	        // Seconds become milliseconds for both the connect and the read timeout, e.g. 50 gives
	        // 50000 and 2.5 gives 2500; the int cast truncates, so a value under 0.001 becomes 0,
	        // which HttpClient treats as no limit.
	        HttpConnectionParams.setConnectionTimeout(httpParam, (int) (timeOutS * 1000));
	        HttpConnectionParams.setSoTimeout(httpParam, (int) (timeOutS * 1000));

			// params go into the query string through ToolString.toUrl, while content becomes the
			// request body.
			final String fmUrl = ToolString.toUrl(paymentUrl, params);
	        final HttpPost httppost = new HttpPost(fmUrl);

	        if (headerParams != null)
		        for (final String key : headerParams.keySet()) {
		        	// addHeader appends rather than replacing any header of the same name.
		        	httppost.addHeader(key, headerParams.get(key));
		        }

	        // content must not be null: StringEntity rejects null, which ends in the catch and a
	        // null result.
	        httppost.setEntity(new StringEntity(content, "UTF-8"));
	        final HttpResponse response = httpclient.execute(httppost);
	        final HttpEntity resEntity = response.getEntity();
	        String paymentRes = null;
	        // A response without an entity yields null even when the request succeeded.
	        if (resEntity != null) {
	        	paymentRes = EntityUtils.toString(resEntity);
	        	// The raw response body is logged only when the config reports a test run.
	        	if (Config.isTest())
	            	logger.debug(paymentRes);
	        }
	        httpclient.getConnectionManager().shutdown();
	        
	        return paymentRes;
	        
		} catch(final Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			httpclient.getConnectionManager().shutdown();
		}
		
		return null;
	}



	@Override
	public String getResponseDELETE(final String deleteUrl, Map<String, String> params, Map<String, String> headers) {
		final org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
		try {
			// Builds the query string the same way as the content POST.
			final String fmUrl = ToolString.toUrl(deleteUrl, params);
	        final HttpDelete httpDelete = new HttpDelete(fmUrl); 
		
	        if (headers != null)
		        for (final String key : headers.keySet()) {
		        	String value = headers.get(key);
		            httpDelete.addHeader(key, value);
		        }
		      
			final HttpResponse response = httpclient.execute(httpDelete);
	        // In a test run the status line and each response header are logged before the body is
	        // read.
	        if (Config.isTest()) {
		        logger.debug(response.getStatusLine().toString());
		        for (final Header header : response.getAllHeaders()) {
		        	logger.debug(header.getName()+ " : "+header.getValue());
		        }
	        }
			
			// The body is read here, before the finally block shuts the connection manager down
			// and closes the stream.
			return EntityUtils.toString(response.getEntity());
		} catch (final UnsupportedEncodingException e) {
			// Only these three checked exceptions become a null result; a runtime exception, such
			// as a response without an entity, still reaches the caller after the finally block
			// runs.
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		} catch (final ClientProtocolException e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		} catch (final IOException e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		} finally {
			// Runs on every path, so each call releases its client whether it returns, returns
			// null or throws.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}



	@Override
	public String getResponseGET(final String fmUrl, Map<String, String> params, Map<String, String> headers) {
		
		final org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
		try {
			final HttpParams httpParam = httpclient.getParams();
	        httpParam.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
	        String urlStr = fmUrl;
	        // Without params the URL is used unchanged.
	        if (params != null) {
	        	// Joiner writes each entry as key=value joined by &, in map order and with no
	        	// encoding step here: {a=1, b=x} gives url?a=1&b=x; a null key or value makes
	        	// Joiner throw, which ends in the catch.
	        	String paramStr = Joiner.on("&").withKeyValueSeparator("=").join(params);
        		urlStr += "?" + paramStr;
	        }
        	if (Config.isTest())
        		logger.debug(urlStr);
        	
        	final HttpGet httpget = new HttpGet(urlStr);
	        
	        if (headers != null)
		        for (final String k : headers.keySet()) {
		        	String v = headers.get(k);
		        	httpget.addHeader(k, v);
		        }
	        final HttpResponse response = httpclient.execute(httpget);
	        final HttpEntity resEntity = response.getEntity();
	        String responseStr = null;
	        if (resEntity != null) {
	        	responseStr = EntityUtils.toString(resEntity);
	        	if (Config.isTest()) {
	        		logger.debug(responseStr);
	        	}
	        }
	        // Releases the entity after its text has been read, before the client is shut down.
	        if (resEntity != null) resEntity.consumeContent();
	        httpclient.getConnectionManager().shutdown();

	        return responseStr;
		} catch (final Exception e){
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	public String getResponseGET(String url) {
		return getResponseGET(url, null, null);
	}

	@Override
	public String getResponseGET(String url, Map<String, String> params) {
		return getResponseGET(url, params, null);
	}

	// Fetches the URLs in parallel and waits at most about 50 seconds for the results.
	@Override
	public Map<String, String> getResponses(final Collection<String> messages) {
		// Workers write here concurrently, hence the synchronized map; a URL whose GET fails maps
		// to null.
		final Map<String, String> responses = Collections.synchronizedMap(new HashMap<String, String>());
		long start = System.currentTimeMillis();
		// A null or empty collection skips the pool and yields an empty map.
		if (messages != null && !messages.isEmpty()) {
			// At most 10 threads, fewer for short lists: 3 URLs get 3 threads, 25 URLs get 10.
			final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(Math.min(10, messages.size()));
			// Holds one entry per URL still running; the wait loop ends once it is empty.
			// Duplicate URLs share one key here and in responses.
			final Map<String, Future<?>> futures = new ConcurrentHashMap<String, Future<?>>();
			for (final String url : messages) {
				// Submitting and recording under the futures lock means a task that finishes at
				// once cannot remove its entry before it is put; its finally block waits for this
				// lock until the put is done.
				synchronized (futures) {
				Future<?> future = fixedThreadPool.submit(
						new Runnable() {
							public void run() {
								try {
									String response = getResponseGET(url);
									
									responses.put(url, response);
								} finally {
									synchronized (futures) {
										futures.remove(url);
										futures.notifyAll();
									}
								}                           
							}
						});		
				futures.put(url, future);
				}
			}
			boolean isOver = false;
			do {
				if (futures.isEmpty())
					isOver = true;
				else {
					synchronized (futures) {
						try {
							// Wakes when any task finishes or after 5 seconds, so the empty and
							// elapsed-time checks rerun at least that often.
							futures.wait(5000);
						} catch (InterruptedException e) {
							// Restores the interrupt flag and stops waiting, returning whatever
							// responses are in.
							Thread.currentThread().interrupt();
							isOver = true;
						}
					}
					long duration = System.currentTimeMillis()-start;
					// Past 50 seconds from start the loop gives up, e.g. a URL still pending at
					// 50.3 s is left out of the result.
					if (duration > 50 *1000) {
						logger.warn("stopping after "+duration+"ms");
						isOver = true;
					}
				}
			} while (!isOver);
			// shutdown does not block or interrupt: tasks still running finish in the background
			// and may write into responses after the copy below is taken.
			fixedThreadPool.shutdown();
		}
		// Copying under the map's own lock keeps a late worker write from landing in the middle of
		// the copy.
		synchronized (responses) {
			return new HashMap<String, String>(responses);
		}
	}

	@Override
	public Map<String, String> getHeaders(String url) {
		// Always returns null for any URL.
		return null;
	}
}
