// Stands in for the OpenSocial Java client (org.opensocial.providers, not served by the
// registry): the OAuth 1 endpoints of the service's public API.
package org.opensocial.providers;

public class DropboxProvider extends Provider {

  public DropboxProvider() {
    super("dropbox",
        "https://api.dropbox.com/1/oauth/request_token",
        "https://www.dropbox.com/1/oauth/authorize",
        "https://api.dropbox.com/1/oauth/access_token",
        "https://api.dropbox.com/1/");
  }
}
