/*
 * Lists four shipping options, each with an id string equal to its constant's name and a fixed
 * price, and maps between ids, constants and display labels. The enum's static getFromId forwards
 * to the Companion instance.
 */
package com.quarera.android.checkout;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public enum Shipping implements Serializable {
    US_UPSMI("US_UPSMI", 2.99d),
    US_UPSGROUND("US_UPSGROUND", 8.99d),
    US_UPS2DAY("US_UPS2DAY", 12.99d),
    US_UPSNEXTDAY("US_UPSNEXTDAY", 19.99d);

    public static final Companion Companion = new Companion(null);
    private final String id;
    private final double price;

    private Shipping(String id, double price) {
        this.id = id;
        this.price = price;
    }

    public final String getId() {
        return this.id;
    }

    public final double getPrice() {
        return this.price;
    }
    
    public final String getUserReadableText() {
        switch (this) {
            case US_UPSMI:
                return "USPS Eco - Not tracked";
            case US_UPSGROUND:
                return "UPS Standard";
            case US_UPS2DAY:
                return "UPS Fast";
            case US_UPSNEXTDAY:
                return "UPS Next Day";
            default:
                // No constant reaches this branch, because each of the four has its own case
                // above.
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final Shipping getFromId(String id) {
        return Shipping.Companion.getFromId(id);
    }

    public static final class Companion {

        public final Shipping getFromId(String id) {
            // A null id is rejected here with an exception naming the parameter, before the switch
            // runs.
            Intrinsics.checkNotNullParameter(id, "id");
            switch (id) {
                case "US_UPSNEXTDAY":
                    return Shipping.US_UPSNEXTDAY;
                case "US_UPS2DAY":
                    return Shipping.US_UPS2DAY;
                case "US_UPSGROUND":
                    return Shipping.US_UPSGROUND;
                case "US_UPSMI":
                    return Shipping.US_UPSMI;
                // Any other string gives null, including a lowercase form such as "us_upsmi", so
                // callers must handle a missing match.
                default:
                    return null;
            }
        }

        private Companion() {}

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

    }
}
