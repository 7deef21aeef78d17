// Stands in for the OpenSocial Java client (org.opensocial.providers, not served by the
// registry): the OAuth 1 endpoints of the service's public API.
package org.opensocial.providers;

public class TumblrProvider extends Provider {

  public TumblrProvider() {
    super("tumblr",
        "https://www.tumblr.com/oauth/request_token",
        "https://www.tumblr.com/oauth/authorize",
        "https://www.tumblr.com/oauth/access_token",
        "https://api.tumblr.com/v2/");
  }
}
