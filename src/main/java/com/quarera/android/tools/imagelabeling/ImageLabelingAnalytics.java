/*
 * Turns a Firebase vision image label into an analytics event and pushes it through the static
 * push inherited from AnalyticsManager. The static trackImageLabel forwards to the single
 * Companion instance, which null-checks its arguments, reads the label's text and confidence, and
 * builds a FirebaseVisionLabelEvent named "firebaseVisionLabel".
 */
package com.quarera.android.tools.imagelabeling;

import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;
import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Image labeling-related analytics.
 */
public final class ImageLabelingAnalytics extends AnalyticsManager {

    /**
     * The one shared instance, created with a null marker; the static trackImageLabel delegates to
     * it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Serialized payload; the SerializedName keys fix the JSON field names, so renaming these Java
     * fields leaves the sent keys unchanged.
     */
    public static final class FirebaseVisionLabelEvent extends AnalyticEvent {
        @SerializedName("confidence")
        private final float confidence;
        @SerializedName("label")
        private final String label;
        @SerializedName("localUrl")
        private final String localUrl;
        @SerializedName("takenByUser")
        private final boolean takenByUser;
        @SerializedName("url")
        private final String url;

        /**
         * label, url and localUrl must be non-null or the checks throw before any field is set;
         * confidence and takenByUser are primitives stored as given.
         */
        public FirebaseVisionLabelEvent(String label, float confidence, String url, String localUrl, boolean takenByUser) {
            super("firebaseVisionLabel");
            Intrinsics.checkParameterIsNotNull(label, "label");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Intrinsics.checkParameterIsNotNull(localUrl, "localUrl");
            this.label = label;
            this.confidence = confidence;
            this.url = url;
            this.localUrl = localUrl;
            this.takenByUser = takenByUser;
        }
    }

    public static final void trackImageLabel(final FirebaseVisionImageLabel label, final String serverUrl, final String localUrl, final boolean takenByUser) {
        Companion.trackImageLabel(label, serverUrl, localUrl, takenByUser);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored; this constructor exists so the outer class can create its single
         * instance.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws on a null argument, and also when the label's getText returns null, so every
         * pushed event carries non-null label text.
         */
        public final void trackImageLabel(final FirebaseVisionImageLabel label, final String serverUrl, final String localUrl, final boolean takenByUser) {
            Intrinsics.checkParameterIsNotNull(label, "label");
            Intrinsics.checkParameterIsNotNull(serverUrl, "serverUrl");
            Intrinsics.checkParameterIsNotNull(localUrl, "localUrl");
            String text = label.getText();
            Intrinsics.checkExpressionValueIsNotNull(text, "label.text");
            push(new FirebaseVisionLabelEvent(text, label.getConfidence(), serverUrl, localUrl, takenByUser));
        }
    }
}
