// Stand-in for Firebase ML Kit Vision's on-device image labeler (firebase-ml-vision is not
// served). Its model ships inside Google's native library, which does not exist on this host, so
// every request fails the way the real labeler does when its model is unavailable.
package com.google.firebase.ml.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.List;

public class FirebaseVisionImageLabeler {
    private final FirebaseVisionOnDeviceImageLabelerOptions options;

    public FirebaseVisionImageLabeler(FirebaseVisionOnDeviceImageLabelerOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionImageLabel>> processImage(FirebaseVisionImage image) {
        return Tasks.forException(new IllegalStateException("on-device image labeling model is not available"));
    }
}
