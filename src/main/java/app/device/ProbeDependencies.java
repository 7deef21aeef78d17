/*
 * Bundles five collaborators into one object: a lifecycle context, fingerprint settings, a
 * CouponSection, a CompositeHelper and a DispatchAdapter. Every field is final and set only by the
 * constructor, in parameter order. Nothing here checks for null arguments.
 */
package app.device;

import app.cart.callbacks.DispatchAdapter;
import app.dispatch3.CouponSection;
import app.runtime.CompositeHelper;

public final class ProbeDependencies {
    public final androidx.lifecycle.p1_2 context;
    public final FingerprintSettings keyStore;
    public final CouponSection clock;
    public final CompositeHelper logger;
    public final DispatchAdapter scheduler;

    public ProbeDependencies(androidx.lifecycle.p1_2 context, FingerprintSettings keyStore, CouponSection clock, CompositeHelper logger, DispatchAdapter scheduler) {
        this.context = context;
        this.keyStore = keyStore;
        this.clock = clock;
        this.logger = logger;
        this.scheduler = scheduler;
    }
}
