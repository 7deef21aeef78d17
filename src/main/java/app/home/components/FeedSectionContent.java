/*
 * Captures the arguments of HomeComponents.renderRaldaVo so the Compose runtime can run that call
 * again through invoke with whatever composer it supplies at that time.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import z1.q_2;

/**
 * Restart body for renderRaldaVo. duration and onFinish are handed over unchanged with
 * the other stored arguments.
 */
public final class FeedSectionContent implements Function2 {
    public final q_2 modifier;

    public final String title;

    public final String subtitle;

    /**
     * Kept by reference, so changes made to this list after construction are visible to
     * renderRaldaVo on the next run.
     */
    public final ArrayList items;

    public final long duration;

    public final Function0 onFinish;

    public FeedSectionContent(q_2 modifier, String title, String subtitle, ArrayList items, long duration, Function0 onFinish, int changed) {
        super();
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.duration = duration;
        this.onFinish = onFinish;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // The flags passed on are a fixed constant run through updateChangedFlags, rather than the
        // changed argument given to invoke.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(24577);
        HomeComponents.renderRaldaVo(modifier, title, subtitle, items, duration, onFinish, currentComposer, updatedFlags);
        // Unit is returned whatever renderRaldaVo does.
        return Unit.INSTANCE;
    }
}
