// Stand-in for Firebase ML Kit Vision's FirebaseVisionImage (firebase-ml-vision is not served):
// an image read from a content or file URI.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class FirebaseVisionImage {
    private final byte[] bytes;

    private FirebaseVisionImage(byte[] bytes) {
        this.bytes = bytes;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            return new FirebaseVisionImage(org.apache.commons.io.IOUtils.toByteArray(in));
        }
    }

    public byte[] getBytes() {
        return bytes;
    }
}
