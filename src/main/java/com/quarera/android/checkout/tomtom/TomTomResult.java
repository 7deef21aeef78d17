/*
 * Holds one match from a TomTom search: its type, id, score, address, position and viewport. The
 * constructor throws if type, id, address or position is null. The viewport is not checked and may
 * be null, so anything reading getViewport must allow for that. The score is stored as given, with
 * no range check, and no ordering among results is enforced here.
 */
package com.quarera.android.checkout.tomtom;

import kotlin.jvm.internal.Intrinsics;

final public class TomTomResult {
    private final TomTomAddress address;
    private final String id;
    private final TomTomPosition position;
    private final double score;
    private final String type;
    private final TomTomViewPort viewport;

    public TomTomResult(String type, String id, double score, TomTomAddress address, TomTomPosition position, TomTomViewPort viewport) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(position, "position");
        this.type = type;
        this.id = id;
        this.score = score;
        this.address = address;
        this.position = position;
        this.viewport = viewport;
    }

    public final TomTomAddress getAddress() {
        return this.address;
    }

    public final String getId() {
        return this.id;
    }

    public final TomTomPosition getPosition() {
        return this.position;
    }

    public final double getScore() {
        return this.score;
    }

    public final String getType() {
        return this.type;
    }

    public final TomTomViewPort getViewport() {
        return this.viewport;
    }
}
