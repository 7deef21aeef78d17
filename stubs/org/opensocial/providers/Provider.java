// Stands in for the OpenSocial Java client (org.opensocial.providers, not served by the
// registry): a service's OAuth 1 endpoints and the root of its REST API.
package org.opensocial.providers;

public class Provider {

  private final String name;
  private String requestTokenUrl;
  private String authorizeUrl;
  private String accessTokenUrl;
  private String restEndpoint;

  protected Provider(String name, String requestTokenUrl, String authorizeUrl, String accessTokenUrl,
      String restEndpoint) {
    this.name = name;
    this.requestTokenUrl = requestTokenUrl;
    this.authorizeUrl = authorizeUrl;
    this.accessTokenUrl = accessTokenUrl;
    this.restEndpoint = restEndpoint;
  }

  public String getName() {
    return name;
  }

  public String getRequestTokenUrl() {
    return local(requestTokenUrl);
  }

  public String getAuthorizeUrl() {
    return local(authorizeUrl);
  }

  public String getAccessTokenUrl() {
    return local(accessTokenUrl);
  }

  public String getRestEndpoint() {
    return local(restEndpoint);
  }

  public void setRestEndpoint(String restEndpoint) {
    this.restEndpoint = restEndpoint;
  }

  /**
   * The setting "opensocial.NAME.base" (a system property such as http://localhost:8080) puts its
   * scheme and host in place of the service's, so that a run can point the client at this machine.
   */
  private String local(String url) {
    String base = System.getProperty("opensocial." + name + ".base");
    if (base == null || url == null) {
      return url;
    }
    int host = url.indexOf("://");
    int path = host < 0 ? -1 : url.indexOf('/', host + 3);
    return base.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
  }
}
