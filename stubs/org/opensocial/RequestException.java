// Stands in for the OpenSocial Java client (org.opensocial, not served by the registry):
// a request that the service answered with an error, or that could not be signed.
package org.opensocial;

public class RequestException extends Exception {

  public RequestException(String message) {
    super(message);
  }

  public RequestException(String message, Throwable cause) {
    super(message, cause);
  }
}
