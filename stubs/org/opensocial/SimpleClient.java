// Stands in for the OpenSocial Java client (org.opensocial, not served by the registry): sends a
// REST request to the provider's endpoint, signed by the auth scheme when one is set, and returns
// the answer's text.
package org.opensocial;

import net.oauth.OAuth;
import net.oauth.OAuthMessage;
import net.oauth.ParameterStyle;
import net.oauth.http.HttpMessage;

import org.opensocial.auth.OAuth3LeggedScheme;
import org.opensocial.providers.Provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleClient {

  private final Provider provider;
  private OAuth3LeggedScheme authScheme;

  public SimpleClient(Provider provider, OAuth3LeggedScheme authScheme) {
    this.provider = provider;
    this.authScheme = authScheme;
  }

  public void setAuthScheme(OAuth3LeggedScheme authScheme) {
    this.authScheme = authScheme;
  }

  public String submitJsonRequest(Request request) throws RequestException, IOException {
    return send(newMessage(request));
  }

  /** The signed request as an HTTP message (its parameters in the URL), for another client to send. */
  public HttpMessage getMessage(Request request) throws RequestException, IOException {
    return HttpMessage.newRequest(newMessage(request), ParameterStyle.QUERY_STRING);
  }

  private OAuthMessage newMessage(Request request) throws RequestException {
    String url = request.getTemplateUrl().startsWith("http")
        ? request.getTemplateUrl() : provider.getRestEndpoint() + request.getTemplateUrl();
    List<OAuth.Parameter> parameters = new ArrayList<OAuth.Parameter>();
    for (Map.Entry<String, String> p : request.getRestQueryStringParameters().entrySet()) {
      parameters.add(new OAuth.Parameter(p.getKey(), p.getValue()));
    }
    if (authScheme == null) {
      return new OAuthMessage(request.getRestMethod(), url, parameters);
    }
    return authScheme.sign(request.getRestMethod(), url, parameters);
  }

  /**
   * Sends the message (its parameters in the query string, or as a form body for POST and PUT)
   * and returns the answer; an HTTP error becomes a RequestException carrying the answer.
   */
  public static String send(OAuthMessage message) throws RequestException, IOException {
    boolean body = "POST".equals(message.method) || "PUT".equals(message.method);
    String form = OAuth.formEncode(message.getParameters());
    String url = body || form.isEmpty() ? message.URL
        : message.URL + (message.URL.contains("?") ? "&" : "?") + form;
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod(message.method);
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(60000);
    if (body) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", OAuth.FORM_ENCODED);
      OutputStream out = connection.getOutputStream();
      out.write(form.getBytes("UTF-8"));
      out.close();
    }
    int status = connection.getResponseCode();
    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
    String answer = in == null ? "" : read(in);
    connection.disconnect();
    if (status >= 400) {
      throw new RequestException("HTTP " + status + " from " + message.URL + ": " + answer);
    }
    return answer;
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      bytes.write(buffer, 0, n);
    }
    in.close();
    return bytes.toString("UTF-8");
  }
}
