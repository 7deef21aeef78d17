/*
 * Concrete AndroidAnnotations subclass that wires CardCreationActivity. Before the parent's
 * creation runs, onCreate makes its own OnViewChangedNotifier the current one, registers itself
 * and copies the card extra into mCard. Each setContentView overload then notifies it, so
 * onViewChanged binds the app bar, toolbar, gallery and card container and calls afterViews. It
 * also moves goToNextActivity onto the main thread and offers IntentBuilder_ to start the screen
 * with a card.
 */
package com.quarera.android.creations.cardprint.activities;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quarera.android.creations.cardprint.view.CardFrameLayout;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardCreationActivity_ extends CardCreationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which IntentBuilder_.mCard writes the template and injectExtras_ reads it back.
     */
    public final static String M_CARD_EXTRA = "card";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity with onViewChangedNotifier_ rather than with
        // whatever notifier was current, and the earlier one is restored afterwards. Extras are
        // injected before super.onCreate, so mCard is already set if the parent sets the content
        // view during its own creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras or no card key, mCard keeps its value, which is null on a first creation.
        if (extras_!= null) {
            if (extras_.containsKey(M_CARD_EXTRA)) {
                this.mCard = ((CardTemplate) extras_.getSerializable(M_CARD_EXTRA));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appbarlayout);
        this.mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.gallery_recycler_view));
        this.mCardContainer = ((CardFrameLayout) hasViews.internalFindViewById(R.id.view_card_container));
        this.afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the card extra into mCard; views are not rebound, so afterViews
        // does not run again for it.
        injectExtras_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CardCreationActivity_.IntentBuilder_ intent(Context context) {
        return new CardCreationActivity_.IntentBuilder_(context);
    }

    public static CardCreationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CardCreationActivity_.IntentBuilder_(supportFragment);
    }

    public static CardCreationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CardCreationActivity_.IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a view of another type fails with
     * ClassCastException at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    void goToNextActivity() {
        // On the main thread the parent method runs at once; from any other thread it is posted
        // through UiThreadExecutor with an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.goToNextActivity();
            return ;
        }

        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CardCreationActivity_.super.goToNextActivity();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CardCreationActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardCreationActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment itself is kept to
            // start the activity for a result.
            super(fragment.getActivity(), CardCreationActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CardCreationActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only the first available target launches: support fragment, then platform fragment,
            // then activity, then a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the template as a Serializable extra under the card key and returns the builder
         * for chaining.
         */
        public CardCreationActivity_.IntentBuilder_ mCard(CardTemplate mCard) {
            return ((CardCreationActivity_.IntentBuilder_) super.extra(M_CARD_EXTRA, mCard));
        }

    }

}
