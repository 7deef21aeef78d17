// Stands in for the OpenSocial Java client (org.opensocial.providers, not served by the
// registry): the OAuth 1 endpoints of the service's public API.
package org.opensocial.providers;

public class Px500Provider extends Provider {

  public Px500Provider() {
    super("px500",
        "https://api.500px.com/v1/oauth/request_token",
        "https://api.500px.com/v1/oauth/authorize",
        "https://api.500px.com/v1/oauth/access_token",
        "https://api.500px.com/v1/");
  }
}
