/*
 * Order-confirmation screen. startActivity packs pickup mode, first name, quantity and an optional
 * question into the intent, and afterViews uses them once the views are bound. It sets the
 * app-review button's visibility and opens a survey for an HTML question. It then shows the
 * multiple-orders card, a remote-config cross-promo card or neither. While isAskingQuestion is
 * true, back is ignored and the promo card waits off screen; a survey result in onActivityResult
 * clears it and slides the card in.
 */
package com.quarera.android.orderconfirmed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.fakerating.StoreRatingTutorialActivity;
import com.quarera.android.orderconfirmed.marketingquestion.SurveyV2Activity;
import com.quarera.android.orderconfirmed.marketingquestion.model.HtmlQuestion;
import com.quarera.android.orderconfirmed.marketingquestion.model.UserQuestion;
import com.quarera.android.tools.ActivityResultCodes;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.RemoteConfigManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import org.greenrobot.eventbus.EventBus;

public class SteveOrderConfirmedActivity extends AbstractActivity
{
    View mThankYouView;

    View mButtonSubmitAppReview;

    View mMultipleOrdersCard;

    View mCrossPromoLayout;

    ImageView mCrossPromoImageView;

    Button mCrossPromoButton;

    TextView mCrossPromoTextView;

    TextView mThankYouTextView;

    Boolean isPickup;

    String firstName;

    int orderQuantity;

    UserQuestion userQuestion;

    /**
     * True from the moment a question is shown until its survey result arrives; non-HTML questions
     * reset it at once.
     */
    private boolean isAskingQuestion;

    private void animateCrossPromo()
    {
        // The handler uses the calling UI thread's looper, so the slide starts 300 ms later, from
        // the offset afterViews set.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mCrossPromoLayout
                    .animate()
                    .translationY(0f)
                    .start();
            }
        }, 300L);
    }

    private void showQuestion(UserQuestion userQuestion)
    {
        if (userQuestion instanceof HtmlQuestion)
        {
            SurveyV2Activity.startActivity(this, (HtmlQuestion)userQuestion);
        }
        else
        {
          // Other question types open no screen, so the flag is cleared at once and afterViews
          // animates the promo card without waiting for a result.
          isAskingQuestion = false;
        }
    }

    public static void startActivity(Activity activity, PrintOrderMulti printOrderMulti, UserQuestion userQuestion, int orderQuantity)
    {
        // Derived as the inverse of home delivery: isHomeDelivery() true gives isPickup false.
        boolean isPickup = !printOrderMulti.isHomeDelivery();

        String firstName = printOrderMulti.getFirstName();

        SteveOrderConfirmedActivity_.intent(activity)
            .isPickup(isPickup)
            .userQuestion(userQuestion)
            .firstName(firstName)
            .orderQuantity(orderQuantity)
            .start();
    }

    protected void afterViews()
    {
        // Hidden once the user has tapped it on an earlier confirmation, since
        // onSubmitAppReviewsTapped stores this key, or whenever more than one order was placed,
        // e.g. orderQuantity 2.
        if (SharedPreferencesManager.getBooleanProperty("android_rateApp") || orderQuantity > 1)
        {
            mButtonSubmitAppReview.setVisibility(View.GONE);
        }
        else
        {
            mButtonSubmitAppReview.setVisibility(View.VISIBLE);
        }

        if (userQuestion != null)
        {
            isAskingQuestion = true;

            userQuestion.logAsked();

            showQuestion(userQuestion);
        }
        else
        {
            mThankYouView.setVisibility(View.VISIBLE);
        }

        RemoteConfigManager.RemoteConfig remoteConfig = RemoteConfigManager.INSTANCE.getRemoteConfig();

        // Nulling the config sends partners without coupons or creations past the promo branch, so
        // they never see that card.
        if (!PickupPartnerManager.supportsCoupons() || !PickupPartnerManager.showCreations())
        {
            remoteConfig = null;
        }

        // Branch order matters: more than one order always shows the multiple-orders card, even
        // when a promo is configured. A single order shows the promo only when the config has a
        // thank-you entry; otherwise both cards are hidden.
        if (orderQuantity > 1)
        {
            mMultipleOrdersCard.setVisibility(View.VISIBLE);
            mCrossPromoLayout.setVisibility(View.GONE);
        }
        else
        if (remoteConfig != null && remoteConfig.getThankYou() != null)
        {
            mMultipleOrdersCard.setVisibility(View.GONE);

            mCrossPromoLayout.setVisibility(View.VISIBLE);

            final RemoteConfigManager.ThankYouRemoteConfig thankYou = remoteConfig.getThankYou();

            ImageLoaderManager.loadUrlImage(mCrossPromoImageView, thankYou.getImageUrl());

            mCrossPromoButton.setText(thankYou.getButtonText());

            mCrossPromoTextView.setText(thankYou.getTitle());

            mCrossPromoButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This leaves the screen, passes "open_creations" to EventBus, then stores the
                    // promo code as the coupon request.
                    returnToMainActivity();
                    EventBus.getDefault().post("open_creations");

                    CouponManager.setCouponRequest(thankYou.getPromoCode());
                }
            });

            mCrossPromoImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first because requestLayout below triggers another layout pass,
                    // which would call this listener again.
                    mCrossPromoImageView.removeOnLayoutChangeListener(this);
                    // Height follows the width at a fixed ratio: a 1080 px wide image gets 889 px
                    // after truncation to int.
                    mCrossPromoImageView.getLayoutParams().height = (int)((float)mCrossPromoImageView.getWidth() * 0.8235294f);
                    mCrossPromoImageView.requestLayout();
                }
            });

            // Parks the card one screen height below its place; while a question is pending it
            // stays there until onActivityResult.
            mCrossPromoLayout.setTranslationY(ScreenSizeManager.getScreenSize().y);

            if (!isAskingQuestion)
            {
                animateCrossPromo();
            }
        }
        else
        {
            mMultipleOrdersCard.setVisibility(View.GONE);
            mCrossPromoLayout.setVisibility(View.GONE);
        }

        // Without a non-blank first name, the text view keeps whatever the layout gives it.
        if (ToolString.isNotBlank(firstName))
        {
            String text = "Thank you " + firstName + "!";
            mThankYouTextView.setText(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Neither resultCode nor data is checked, so a cancelled survey also unblocks back and
        // reveals the promo card.
        if (requestCode == ActivityResultCodes.SURVEY_REQUEST)
        {
            isAskingQuestion = false;

            animateCrossPromo();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        if (isAskingQuestion)
        {
            return;
        }

        super.onBackPressed();
    }

    void onCloseTapped()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only when translucent status is clear and the window
            // draws system bar backgrounds, hence both flag changes first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        if (userQuestion != null)
        {
            if (userQuestion.shouldRandomize())
            {
                userQuestion.randomizeAnswers();
            }
        }
    }

    void onSubmitAppReviewsTapped()
    {
        StoreRatingTutorialActivity.start(this, "orderConfirmed");

        // Sets the key afterViews checks, so the button hides on later confirmation screens but
        // stays visible on this one.
        SharedPreferencesManager.setBooleanProperty("android_rateApp", true);

        OrderConfirmedAnalytics.trackSubmitReviewButtonClick();
    }

    @Override
    protected int getLayoutId()
    {
        // The layout must provide every id the subclass binds, because afterViews uses those views
        // without null checks.
        return R.layout.activity_steve_order_confirmed;
    }
}
