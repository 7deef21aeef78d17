/*
 * Strips crop and print parameters from a photo's version URLs, changing the Photo in place and
 * returning it. For each version whose URL contains x1= and whose parsed query has an x1 key, it
 * removes x1, y1, x2, y2 and print. It then cuts the original query off the URL and rebuilds the
 * URL with ToolString.toUrl from the parameters that remain.
 */
package com.quarera.android.tools;

import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.tool.ToolString;

import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class UrlManager {

  public static final UrlManager INSTANCE = new UrlManager();

  private UrlManager() {
  }

  public static final Photo clearPhotoUrl(Photo photo) {
    if (photo != null) {
      Set<PhotoVersion> versions = photo.getVersionSet();
      for (PhotoVersion photoVersion : versions) {
        Intrinsics.checkNotNullExpressionValue(photoVersion, "photoVersion");
        String url = photoVersion.getUrl();
        Intrinsics.checkNotNullExpressionValue(url, "photoVersion.url");
        if (!StringsKt.contains(url, "x1=", false)) {
          continue;
        } else {
          try {
            URL parsedUrl = new URL(photoVersion.getUrl());
            String query = parsedUrl.getQuery();
            Map<String, String> map = ToolString.getQueryMap(query);
            if (!map.containsKey("x1")) {
              continue;
            } else {
              map.remove("x1");
              map.remove("y1");
              map.remove("x2");
              map.remove("y2");
              map.remove("print");
              String fullUrl = parsedUrl.toString();
              Intrinsics.checkNotNullExpressionValue(fullUrl, "url.toString()");
              String queryPattern = "\\?" + Pattern.quote(query);
              String baseUrl = new Regex(queryPattern).replace(fullUrl, "");
              photoVersion.setUrl(ToolString.toUrl(baseUrl, map));
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      }
    }
    return photo;
  }
}
