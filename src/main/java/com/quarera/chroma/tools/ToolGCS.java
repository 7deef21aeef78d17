/*
 * Builds and recognises image URLs that name a storage bucket and file on the configured server.
 */
package com.quarera.chroma.tools;

import com.quarera.common.datamodel.CloudStorageImage;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.tools.Config;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolGCS {

    public static String createGCSUrl(String bucket, String filename, long fileSize){
        String actualUrl = null;
        // Returns null unless bucket and filename are non-null and the size is positive.
        if (bucket != null && filename != null && fileSize > 0) {
            // LinkedHashMap keeps the query order gs_bucket, gs_filename, size.
            final Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("gs_bucket", bucket);
            params.put("gs_filename", filename);
            params.put("size", fileSize + "");
            actualUrl = ToolString.toUrl(Config.getUrl() + "/image.jpg", params);
        }
        return actualUrl;
    }


    public static String createGCSUrl(CloudStorageImage gcs){
        // The image's id serves as the filename, and its length as the size.
        return createGCSUrl(gcs.getBucket(), gcs.getId(), gcs.getLength());
    }

    public static boolean isQuareraImageURL(URL url) {
        // Needs a matching host and a query carrying md5_hash= or gs_filename=; a URL with no
        // query gives false.
        return url != null && (url.getHost().contains("quarera.com") || url.getHost().contains("picta-"))
                && url.getQuery() != null
                && (url.getQuery().contains("md5_hash=") || url.getQuery().contains("gs_filename="));
    }
}
