// Stands in for the OpenSocial Java client (org.opensocial, not served by the registry):
// one REST call, a path under the provider's REST endpoint with its query parameters.
package org.opensocial;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

  private final String templateUrl;
  private final String rpcMethod;
  private final String restMethod;
  private final Map<String, String> restQueryStringParameters = new LinkedHashMap<String, String>();

  public Request(String templateUrl, String rpcMethod, String restMethod) {
    this.templateUrl = templateUrl;
    this.rpcMethod = rpcMethod;
    this.restMethod = restMethod;
  }

  /** A name given twice keeps the last value. */
  public void addParameter(String name, String value) {
    restQueryStringParameters.put(name, value);
  }

  public Map<String, String> getRestQueryStringParameters() {
    return restQueryStringParameters;
  }

  public String getTemplateUrl() {
    return templateUrl;
  }

  public String getRestMethod() {
    return restMethod == null ? "GET" : restMethod;
  }

  @Override
  public String toString() {
    return getRestMethod() + " " + templateUrl + " " + restQueryStringParameters;
  }
}
