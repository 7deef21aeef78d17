// Stands in for the OpenSocial Java client (org.opensocial.providers, not served by the
// registry): the OAuth 1 endpoints of the service's public API.
package org.opensocial.providers;

public class FlickrProvider extends Provider {

  public FlickrProvider() {
    super("flickr",
        "https://www.flickr.com/services/oauth/request_token",
        "https://www.flickr.com/services/oauth/authorize",
        "https://www.flickr.com/services/oauth/access_token",
        "https://api.flickr.com/services/rest/");
  }
}
