/*
 * Wraps an Activity as a no-argument callback that closes it. Each variant value, 0, 1 or any
 * other, takes the same path: finish the activity when it is non-null and return Unit.
 */
package app.checkout5;

import android.app.Activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class FinishActivity implements Function0 {
    public final int variant;
    public final Activity activity;

    public FinishActivity(Activity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch(this.variant) {
            case 0: {
                Activity current = this.activity;
                // A null activity makes the call do nothing rather than throw
                // NullPointerException; the callback still returns Unit.
                if(current != null) {
                    current.finish();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Activity current = this.activity;
                if(current != null) {
                    current.finish();
                }
                return Unit.INSTANCE;
            }
            default: {
                Activity current = this.activity;
                if(current != null) {
                    current.finish();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
