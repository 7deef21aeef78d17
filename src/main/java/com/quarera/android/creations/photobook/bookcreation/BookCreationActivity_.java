/*
 * Extends the book creation screen with view-change notification, a main-thread guard for moving
 * on to the cart, and an intent builder for starting the screen. During onCreate it installs its
 * own notifier so that views registering while the parent sets up attach to it, then puts the
 * earlier notifier back. Every setContentView variant tells registered listeners once the content
 * exists. The builder can start the screen from a context, a support fragment or a platform
 * fragment.
 */
package com.quarera.android.creations.photobook.bookcreation;


import org.androidannotations.api.view.HasViews;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookCreationActivity_
        extends BookCreationActivity
        implements HasViews {
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    private void init_(final Bundle savedInstanceState) {
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back whichever notifier was active, so it can be restored after
        // super.onCreate instead of leaving this activity's notifier installed globally.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the parent has inflated the layout, so view lookups
        // through them find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails with a ClassCastException
        // where the caller assigns the result.
        return (T) findViewById(id);
    }

    @Override
    void goToNextActivity() {
        // goToNextActivity starts a new activity, so a call from any thread other than the main
        // looper's is re-posted to the UI thread with no delay.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches the parent's implementation directly;
                    // calling goToNextActivity here would loop back into this override.
                    BookCreationActivity_.super.goToNextActivity();
                }
            }, 0);
        } else {
            super.goToNextActivity();
        }
    }

    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<BookCreationActivity_.IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, BookCreationActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BookCreationActivity_.class);
            supportFragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BookCreationActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result target is chosen in order: support fragment, then platform fragment, then
            // the context itself. The support fragment call does not forward lastOptions.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an activity cannot receive a result, so the screen is
                    // started plainly and requestCode is dropped.
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
