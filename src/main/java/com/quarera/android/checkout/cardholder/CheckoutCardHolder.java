package com.quarera.android.checkout.cardholder;

import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for checkout cards; every instance is registered in the constructor and must be released
 * through destroy().
 */
public abstract class CheckoutCardHolder {
    public CheckoutCardHolder() {
        // Register this holder on the event bus
        EventBus.getDefault().register(this);
    }

    /**
     * As events are registrated to an object, you can clean them by using this method.
     * Useful when a lightweight object listen to a heavier object, without stopping it to be collected
     * by GC.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Given ViewGroup is in focus but not visible, do this in order to avoid the content to be
     * focusable during process. Layout update will be clean after.
     *
     * @param viewGroup a reference to the layout to be visible
     */
    protected final void setVisibleWithoutFocus(ViewGroup viewGroup) {
        // Blocking must come before the visibility change so no child takes focus as it appears;
        // focusability is then always set to FOCUS_AFTER_DESCENDANTS, not restored to any earlier
        // value.
        viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
