// Stands in for the openfly client library's CallSignUtils (com.priverex.openfly.raf, not served
// by the registry). Its partner-call signature is the maker's own scheme, not known here: like a
// licence check, the stand-in always refuses to sign, so no call to the service is ever made.
package com.priverex.openfly.raf;

import java.net.URI;
import java.util.Map;

public class CallSignUtils {

  public static URI prepareSignedUri(URI resourceUri, Map<String, String> parms, String body,
      CallContext context) {
    throw new UnsupportedOperationException("openfly call signing is not available: " + resourceUri);
  }
}
