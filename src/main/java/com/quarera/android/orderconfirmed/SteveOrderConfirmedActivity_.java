/*
 * Subclass of SteveOrderConfirmedActivity that copies its launch extras into the parent's fields
 * and binds its views. onCreate installs this instance's notifier, registers the activity and
 * injects the extras before running the parent's onCreate. Each setContentView overload then
 * triggers onViewChanged, which fills eight view fields, wires the close and review buttons and
 * calls afterViews. IntentBuilder_ writes the four extras under the same key constants that
 * injectExtras_ reads.
 */
package com.quarera.android.orderconfirmed;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarera.android.orderconfirmed.marketingquestion.model.UserQuestion;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SteveOrderConfirmedActivity_ extends SteveOrderConfirmedActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ reads the extras before super.onCreate, so SteveOrderConfirmedActivity.onCreate
        // can already use userQuestion. The value returned by OnViewChangedNotifier.a is put back after creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // The listener joins the notifier that replaceNotifier installed, so this must run between
        // the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the views exist when onViewChanged looks them
        // up; every further call binds again and reruns afterViews.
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

    public static SteveOrderConfirmedActivity_.IntentBuilder_ intent(Context context) {
        return new SteveOrderConfirmedActivity_.IntentBuilder_(context);
    }

    public static SteveOrderConfirmedActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SteveOrderConfirmedActivity_.IntentBuilder_(fragment);
    }

    public static SteveOrderConfirmedActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SteveOrderConfirmedActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mThankYouView = hasViews.internalFindViewById(R.id.thank_you_layout);
        mButtonSubmitAppReview = hasViews.internalFindViewById(R.id.button_orderconfirmed_submitappreview);
        mMultipleOrdersCard = hasViews.internalFindViewById(R.id.card_multiple_order);
        mCrossPromoLayout = hasViews.internalFindViewById(R.id.crosspromo_layout);
        mCrossPromoImageView = ((ImageView) hasViews.internalFindViewById(R.id.crosspromo_image));
        mCrossPromoButton = ((Button) hasViews.internalFindViewById(R.id.crosspromo_button));
        mCrossPromoTextView = ((TextView) hasViews.internalFindViewById(R.id.crosspromo_text));
        mThankYouTextView = ((TextView) hasViews.internalFindViewById(R.id.thank_you_textview));
        // Listeners are attached only to views that exist. afterViews still calls setVisibility on
        // mButtonSubmitAppReview without a check, so the layout must include it.
        View view_toolbar_close = hasViews.internalFindViewById(R.id.toolbar_close);
        if (view_toolbar_close != null) {
            view_toolbar_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SteveOrderConfirmedActivity_.this.onCloseTapped();
                }
            });
        }
        if (mButtonSubmitAppReview != null) {
            mButtonSubmitAppReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SteveOrderConfirmedActivity_.this.onSubmitAppReviewsTapped();
                }
            });
        }
        // Runs last, so afterViews sees every field and listener already set.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id absent from the inflated layout.
        return findViewById(id);
    }

    private void injectExtras_() {
        // No extras at all leaves every field at its default; each key is also optional on its
        // own.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SteveOrderConfirmedActivity_.IS_PICKUP_EXTRA)) {
                // A Boolean goes through the Serializable form of extra, so it is read back with
                // getSerializable; a missing key leaves isPickup null.
                isPickup = ((Boolean) extras_.getSerializable(SteveOrderConfirmedActivity_.IS_PICKUP_EXTRA));
            }
            if (extras_.containsKey(SteveOrderConfirmedActivity_.USER_QUESTION_EXTRA)) {
                // A missing key leaves the question null, which afterViews treats as no question.
                userQuestion = ((UserQuestion) extras_.getSerializable(SteveOrderConfirmedActivity_.USER_QUESTION_EXTRA));
            }
            if (extras_.containsKey(SteveOrderConfirmedActivity_.FIRST_NAME_EXTRA)) {
                firstName = extras_.getString(SteveOrderConfirmedActivity_.FIRST_NAME_EXTRA);
            }
            if (extras_.containsKey(SteveOrderConfirmedActivity_.ORDER_QUANTITY_EXTRA)) {
                // A missing quantity stays 0, which afterViews handles like a single order, since
                // both quantity checks need more than one.
                orderQuantity = extras_.getInt(SteveOrderConfirmedActivity_.ORDER_QUANTITY_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes the fields, but views are not rebound and afterViews does
        // not run again, so the screen keeps what it already shows.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SteveOrderConfirmedActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SteveOrderConfirmedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SteveOrderConfirmedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SteveOrderConfirmedActivity_.class);
            fragmentSupport_ = fragment;
        }


        public SteveOrderConfirmedActivity_.IntentBuilder_ isPickup(Boolean isPickup) {
            return super.extra(SteveOrderConfirmedActivity_.IS_PICKUP_EXTRA, isPickup);
        }

        public SteveOrderConfirmedActivity_.IntentBuilder_ userQuestion(UserQuestion userQuestion) {
            // injectExtras_ reads this back with getSerializable and casts it, so the question
            // must travel as a Serializable.
            return super.extra(SteveOrderConfirmedActivity_.USER_QUESTION_EXTRA, userQuestion);
        }

        public SteveOrderConfirmedActivity_.IntentBuilder_ firstName(String firstName) {
            return super.extra(SteveOrderConfirmedActivity_.FIRST_NAME_EXTRA, firstName);
        }

        public SteveOrderConfirmedActivity_.IntentBuilder_ orderQuantity(int orderQuantity) {
            return super.extra(SteveOrderConfirmedActivity_.ORDER_QUANTITY_EXTRA, orderQuantity);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order: support fragment, then platform fragment, then an Activity context
            // through ActivityCompat. A non-Activity context starts without a request code, so no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(
                            ((Activity) context),
                            intent,
                            requestCode,
                            lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    /**
     * The extra keys shared by the builder methods and injectExtras_; any code that reads or
     * writes these extras by name must use the same strings.
     */
    public static final String IS_PICKUP_EXTRA = "isPickup";

    public static final String USER_QUESTION_EXTRA = "userQuestion";

    public static final String FIRST_NAME_EXTRA = "firstName";

    public static final String ORDER_QUANTITY_EXTRA = "orderQuantity";

}
