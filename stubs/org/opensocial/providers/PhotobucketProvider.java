// Stands in for the OpenSocial Java client (org.opensocial.providers, not served by the
// registry): the OAuth 1 endpoints of the service's public API.
package org.opensocial.providers;

public class PhotobucketProvider extends Provider {

  public PhotobucketProvider() {
    super("photobucket",
        "http://api.photobucket.com/login/request",
        "http://photobucket.com/apilogin/login",
        "http://api.photobucket.com/login/access",
        "http://api.photobucket.com/");
  }
}
