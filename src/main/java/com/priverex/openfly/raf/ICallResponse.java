package com.priverex.openfly.raf;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ICallResponse is the response of a call.
 *
 */
public interface ICallResponse {
    /**
     * Cookie has the attributes of an HTTP cookie.
     */
    public interface Cookie extends Comparable<Cookie> {
        String getName();

        String getValue();

        String getDomain();

        String getPath();

        /**
         * The expiry is kept as the raw string, not parsed into a Date.
         */
        String getExpires();

        boolean isSecure();

        boolean isHttpOnly();

        /**
         * Re-declared so that implementations give a readable cookie form.
         */
        @Override
        String toString();
    }

    int getStatusCode();

    boolean isStatusCodeOk();

    String getStatusMessage();

    int getContentLength();

    String getCharsetName();

    String getContentType();

    /**
     * @return the response content as a string.
     */
    String getContent() throws UnsupportedEncodingException;

    /**
     * Raw body bytes, undecoded, unlike getContent.
     */
    byte[] getContentBytes();

    Date getLastModified();

    Date getExpiration();

    Date getDate();

    /**
     * Each header name maps to a list because a header can appear more than once in a response.
     */
    Map<String, List<String>> getResponseHeaders();

    List<Cookie> getCookies();
}
