/*
 * Turns a short server name saved in preferences into full appspot URLs in three forms: a
 * plain-http "backend." host, an https host and a plain-http host. Each returns null when no name
 * is stored or the name is blank, and setShortUrl writes the name that all three read.
 */
package com.quarera.pixel.tools;

import com.quarera.common.tool.ToolString;

/**
 * Builds server urls from the short server name stored in the preferences.
 */
public class ServerManager {
  private static final String PREF_URL = "serverUrlKey";

  public static String getBackendUrl() {
      String shortUrl = getShortUrl();

      if (ToolString.isBlank(shortUrl)) {
         return null;
      }

      return "http://backend." + shortUrl + ".appspot.com";
  }

  public static String getSecureUrl() {
      String shortUrl = getShortUrl();

      if (ToolString.isBlank(shortUrl)) {
       return null;
      }

      return "https://" + shortUrl + ".appspot.com";
  }

  private static String getShortUrl() {
    return SharedPreferencesManager.getStringProperty(PREF_URL);
  }

  static String getUrl() {
    String shortUrl = getShortUrl();

    if (ToolString.isBlank(shortUrl)) {
      return null;
    }

    return "http://" + shortUrl + ".appspot.com";
  }

  public static void setShortUrl(String shortUrl) {
    SharedPreferencesManager.setStringProperty(PREF_URL, shortUrl);
  }
}
