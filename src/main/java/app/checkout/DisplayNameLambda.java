/*
 * Zero-argument lambda that looks up a resource by the name of the source's payment platform enum
 * constant; both kinds perform the same lookup.
 */
package app.checkout;

import checkout2.CheckoutInputDomainModel;

import maps.delegate.ResourceLookup;

public final class DisplayNameLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public final CheckoutInputDomainModel source;

    public DisplayNameLambda(CheckoutInputDomainModel source, int kind) {
        this.kind = kind;
        this.source = source;

    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // name() gives the constant's declared name, and a null paymentPlatform throws
                // NullPointerException here.
                return ResourceLookup.lookup(source.paymentPlatform.name());
            default:
                return ResourceLookup.lookup(source.paymentPlatform.name());
        }
    }
}
