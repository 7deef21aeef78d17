// Stands in for the openfly client library's CallContext (com.priverex.openfly.raf, not served by
// the registry): the settings of one signed call, as PriverexService sets them.
package com.priverex.openfly.raf;

public class CallContext {

  private String overrideAppId;
  private String overrideSharedSecret;
  private boolean overridePutParmsInUrl;

  public void setOverrideAppId(String overrideAppId) {
    this.overrideAppId = overrideAppId;
  }

  public void setOverrideSharedSecret(String overrideSharedSecret) {
    this.overrideSharedSecret = overrideSharedSecret;
  }

  public void setOverridePutParmsInUrl(boolean overridePutParmsInUrl) {
    this.overridePutParmsInUrl = overridePutParmsInUrl;
  }
}
