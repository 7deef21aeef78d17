// Stands in for the OpenSocial Java client (org.opensocial.providers, not served by the
// registry): the OAuth 1 endpoints of the service's public API.
package org.opensocial.providers;

public class YahooProvider extends Provider {

  public YahooProvider() {
    super("yahoo",
        "https://api.login.yahoo.com/oauth/v2/get_request_token",
        "https://api.login.yahoo.com/oauth/v2/request_auth",
        "https://api.login.yahoo.com/oauth/v2/get_token",
        "https://social.yahooapis.com/v1/");
  }
}
