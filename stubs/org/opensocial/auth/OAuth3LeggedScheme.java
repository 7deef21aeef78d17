// Stands in for the OpenSocial Java client (org.opensocial.auth, not served by the registry):
// three-legged OAuth 1 with the oauth library (net.oauth.core:oauth) over plain HTTP: the request
// token, the user's authorization URL, the access token, and signing each call.
package org.opensocial.auth;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;

import org.opensocial.RequestException;
import org.opensocial.SimpleClient;
import org.opensocial.providers.Provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class OAuth3LeggedScheme {

  public static class Token {
    public String token;
    public String secret;

    public Token(String token, String secret) {
      this.token = token;
      this.secret = secret;
    }
  }

  private final Provider provider;
  private final OAuthConsumer consumer;
  private Token requestToken;
  private Token accessToken;

  public OAuth3LeggedScheme(Provider provider, String consumerKey, String consumerSecret) {
    this.provider = provider;
    this.consumer = new OAuthConsumer(null, consumerKey, consumerSecret, null);
  }

  public String getAuthorizationUrl(String callbackUrl) throws RequestException, IOException {
    return getAuthorizationUrl(callbackUrl, "GET");
  }

  /** Fetches a request token (with method) and returns the URL where the user grants it. */
  public String getAuthorizationUrl(String callbackUrl, String method)
      throws RequestException, IOException {
    List<OAuth.Parameter> parameters = new ArrayList<OAuth.Parameter>();
    if (callbackUrl != null) {
      parameters.add(new OAuth.Parameter(OAuth.OAUTH_CALLBACK, callbackUrl));
    }
    requestToken = fetchToken(method, provider.getRequestTokenUrl(), parameters, null);
    if (callbackUrl == null) {
      return OAuth.addParameters(provider.getAuthorizeUrl(), OAuth.OAUTH_TOKEN, requestToken.token);
    }
    return OAuth.addParameters(provider.getAuthorizeUrl(), OAuth.OAUTH_TOKEN, requestToken.token,
        OAuth.OAUTH_CALLBACK, callbackUrl);
  }

  public void requestAccessToken(String oAuthToken) throws RequestException, IOException {
    requestAccessToken(oAuthToken, null, "GET");
  }

  /** Trades the authorized request token (and verifier, where the service gives one) for an access token. */
  public void requestAccessToken(String oAuthToken, String oAuthVerifier, String method)
      throws RequestException, IOException {
    List<OAuth.Parameter> parameters = new ArrayList<OAuth.Parameter>();
    String token = oAuthToken != null ? oAuthToken : requestToken == null ? null : requestToken.token;
    if (token != null) {
      parameters.add(new OAuth.Parameter(OAuth.OAUTH_TOKEN, token));
    }
    if (oAuthVerifier != null) {
      parameters.add(new OAuth.Parameter(OAuth.OAUTH_VERIFIER, oAuthVerifier));
    }
    accessToken = fetchToken(method, provider.getAccessTokenUrl(), parameters,
        requestToken == null ? null : requestToken.secret);
  }

  /** A request signed with the consumer and the access token, when there is one. */
  public OAuthMessage sign(String method, String url, Collection<? extends Map.Entry> parameters)
      throws RequestException {
    OAuthAccessor accessor = new OAuthAccessor(consumer);
    if (accessToken != null) {
      accessor.accessToken = accessToken.token;
      accessor.tokenSecret = accessToken.secret;
    }
    return newMessage(accessor, method, url, parameters);
  }

  private Token fetchToken(String method, String url, Collection<? extends Map.Entry> parameters,
      String tokenSecret) throws RequestException, IOException {
    OAuthAccessor accessor = new OAuthAccessor(consumer);
    accessor.tokenSecret = tokenSecret;
    String response = SimpleClient.send(newMessage(accessor, method, url, parameters));
    Map<String, String> answer = OAuth.newMap(OAuth.decodeForm(response.trim()));
    String token = answer.get(OAuth.OAUTH_TOKEN);
    if (token == null) {
      throw new RequestException("no " + OAuth.OAUTH_TOKEN + " in the answer of " + url + ": " + response);
    }
    return new Token(token, answer.get(OAuth.OAUTH_TOKEN_SECRET));
  }

  private static OAuthMessage newMessage(OAuthAccessor accessor, String method, String url,
      Collection<? extends Map.Entry> parameters) throws RequestException {
    try {
      return accessor.newRequestMessage(method == null ? "GET" : method, url, parameters);
    } catch (Exception e) {
      throw new RequestException("could not sign " + url, e);
    }
  }

  public Token getRequestToken() {
    return requestToken;
  }

  public void setRequestToken(Token requestToken) {
    this.requestToken = requestToken;
  }

  public Token getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(Token accessToken) {
    this.accessToken = accessToken;
  }
}
