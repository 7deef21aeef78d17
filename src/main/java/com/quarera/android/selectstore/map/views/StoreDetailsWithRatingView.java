/*
 * Shows one print store's details in a card that slides up over a map: its address, its distance
 * from the user, its pickup time or store error, and its positive and negative rating skills.
 * renderStoreView attaches the select action and fills the fields from the store, and
 * animateInStoreInfoView slides the card in, first sliding it out when it is already showing. The
 * select button calls the listener passed to setListener, so setListener must be called before the
 * button can be tapped. The same instance is re-rendered for different stores, so each setup step
 * resets the visibility of the views it controls.
 */
package com.quarera.android.selectstore.map.views;

import android.animation.Animator;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.quarera.android.selectstore.SelectStoreFragment;
import com.quarera.android.selectstore.StoreError;
import com.quarera.android.selectstore.StoreErrorType;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.analytics.SelectStoreAnalytics;
import com.quarera.android.selectstore.map.StoreRatingManager;
import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.text.DecimalFormat;

public class StoreDetailsWithRatingView extends CardView
{
    /**
     * Always two decimal places, so a distance of 1.5 shows as "1.50" and 0.2 as "0.20".
     */
    private static final DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    /**
     * Holds both skill labels and is hidden as a whole when both skill strings are empty.
     */
    private View mRatingContainer;
    /**
     * The two buttons take turns: this one is shown only when there is no store error and a pickup
     * time is known, and otherwise the disabled button below shows why the store cannot be chosen
     * yet.
     */
    private View mSelectStoreButton;
    private Button mSelectStoreButtonDisabled;
    /**
     * Spins while there is no store error and the pickup time is still blank.
     */
    private ProgressWheel mStorePickupTimeLoadingWheel;

    private TextView mStoreDetailAddress;
    private TextView mStoreInfoNoService;
    private TextView mStoreDetailDistance;
    private TextView mStoreDetailTitle;
    private TextView mStoreDetailPickup;
    private TextView mSkillPositiveTextView;
    private TextView mSkillNegativeTextView;

    private SelectStoreFragment.SelectStoreFragmentListener mListener;

    public StoreDetailsWithRatingView(Context context)
    {
        super(context);
        inflate(context);
    }

    public StoreDetailsWithRatingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context);
    }

    public StoreDetailsWithRatingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflate(context);
    }

    /**
     * Inflates the layout with this card as parent and attachToRoot true, so the child views can
     * be found on this view right away; all three constructors call it, so every field is set
     * however the view is created.
     */
    private void inflate(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mapfragment_storedetailswithrating, this, true);

        mStoreDetailAddress = findViewById(R.id.textview_storedetailwithrating_storeaddress);
        mStoreDetailDistance = findViewById(R.id.textview_storedetailwithrating_storedistance);
        mStoreDetailTitle = findViewById(R.id.textview_storedetailwithrating_storepickuptitle);
        mStoreDetailPickup = findViewById(R.id.textview_storedetailwithrating_storepickup);
        mSelectStoreButton = findViewById(R.id.button_storedetailwithrating_selectstore);
        mSelectStoreButtonDisabled = findViewById(R.id.button_storedetailwithrating_selectstorepending);
        mRatingContainer = findViewById(R.id.linearlayout_storedetailwithrating_ratingcontainer);
        mSkillPositiveTextView = findViewById(R.id.textview_storedetailwithrating_storepositiveskill);
        mSkillNegativeTextView = findViewById(R.id.textview_storedetailwithrating_storenegativeskill);
        mStorePickupTimeLoadingWheel = findViewById(R.id.progresswheel_storedetailwithrating_waitingpickuptime);

        // Setting any click listener makes the card clickable, so taps on the card are consumed
        // here instead of reaching the views underneath it.
        StoreDetailsWithRatingView.this.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ;
            }
        });
    }

    /**
     * Fills the address line as address followed by ", " and the city, then delegates distance,
     * pickup time and rating, each of which shows or hides its own views.
     */
    private void populateStoreDescription(final PrintStore store, Location userLocation)
    {
        String address;
        address = ToolString.capitalizeFully(store.getAddress());
        address+=", "+ToolString.capitalizeFully(store.getCity());
        mStoreDetailAddress.setText(address);

        setUpDistanceValue(store, userLocation);
        setUpPickupTimeValue(store);
        setUpStoreRating(store);
    }

    /**
     * With a location, the distance in miles is computed, written back onto the store object, and
     * shown with two decimals followed by " miles from you"; without one the label becomes
     * INVISIBLE, which unlike GONE keeps its space in the layout.
     */
    private void setUpDistanceValue(final PrintStore store, Location userLocation)
    {
        if (userLocation != null) {
            store.setDistance(StoreManager.INSTANCE.getDistanceMiles(userLocation, store));
            mStoreDetailDistance.setVisibility(View.VISIBLE);
            mStoreDetailDistance.setText(mDecimalFormat.format(store.getDistance()) + " miles from you");
        } else {
            mStoreDetailDistance.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks one of three states. A store error wins: the pickup line shows the error text and the
     * disabled button shows the error message. With no error but a blank pickup time, the wheel
     * spins and the disabled button reads "waiting for pickup time...". Otherwise the pickup time
     * is shown and the real select button replaces the disabled one.
     */
    private void setUpPickupTimeValue(PrintStore store)
    {
        String pickupTime = store.getPickupTimeDisplay();
        StoreError error = StoreManager.INSTANCE.getStoreError(store);
        String storeDetailTitle = "Printed by";

        // Error types other than Unavailable and UnavailableProducts keep the store's own pickup
        // text and the "Printed by" title.
        if(error!=null) {
            if (error.getType().equals(StoreErrorType.Unavailable)) {
                pickupTime = "Unavailable";
            }else if (error.getType().equals(StoreErrorType.UnavailableProducts)) {
                pickupTime = StoreManager.INSTANCE.getStoreUnavailableProductsDisplay(store);
                storeDetailTitle = "The following products are not available at this store:";
            }

            // The product log is sent only for UnavailableProducts, and other errors report null.
            // The event is tracked on every render of a store that has an error, tagged with the
            // source "map".
            String unavailableProducts = null;
            if (error.getType().equals(StoreErrorType.UnavailableProducts)) {
                unavailableProducts = StoreManager.INSTANCE.getStoreUnavailableProductsLog(store);
            }
            SelectStoreAnalytics.INSTANCE.trackStoreUnavailable(store.getId(), error.getReason(), "map", unavailableProducts);

            mStorePickupTimeLoadingWheel.setVisibility(View.GONE);
            mStoreDetailPickup.setVisibility(View.VISIBLE);
            mSelectStoreButton.setVisibility(View.GONE);
            mSelectStoreButtonDisabled.setVisibility(View.VISIBLE);
            mSelectStoreButtonDisabled.setText(error.getErrorMessage());
        }
        else if (ToolString.isBlank(pickupTime))
        {
            mStorePickupTimeLoadingWheel.setVisibility(View.VISIBLE);
            mStoreDetailPickup.setVisibility(View.GONE);
            mSelectStoreButton.setVisibility(View.GONE);
            mSelectStoreButtonDisabled.setVisibility(View.VISIBLE);
            mSelectStoreButtonDisabled.setText("waiting for pickup time...");
        }
        else
        {
            mStorePickupTimeLoadingWheel.setVisibility(View.GONE);
            mStoreDetailPickup.setVisibility(View.VISIBLE);
            mSelectStoreButton.setVisibility(View.VISIBLE);
            mSelectStoreButtonDisabled.setVisibility(View.GONE);
        }
        // Set in all three branches, even when the pickup label is hidden, so text from a
        // previously rendered store is replaced.
        mStoreDetailPickup.setText(pickupTime);
        mStoreDetailTitle.setText(storeDetailTitle);
    }

    /**
     * Resets all three views to VISIBLE first because an earlier store may have hidden some of
     * them. Then both skills empty hides the container, one empty hides only that label and fills
     * the other, and both present fills both. When the container is hidden, the labels keep their
     * old text.
     */
    private void setUpStoreRating(PrintStore store)
    {
        String positive = StoreRatingManager.getSkillPositive(store);
        String negative = StoreRatingManager.getSkillNegative(store);
        mRatingContainer.setVisibility(View.VISIBLE);
        mSkillPositiveTextView.setVisibility(View.VISIBLE);
        mSkillNegativeTextView.setVisibility(View.VISIBLE);
        if (positive.isEmpty() && negative.isEmpty()) {
            mRatingContainer.setVisibility(View.GONE);
        } else if (positive.isEmpty()) {
            mSkillPositiveTextView.setVisibility(View.GONE);
            mSkillNegativeTextView.setText(negative);
        } else if (negative.isEmpty()) {
            mSkillNegativeTextView.setVisibility(View.GONE);
            mSkillPositiveTextView.setText(positive);
        } else {
            mSkillNegativeTextView.setText(negative);
            mSkillPositiveTextView.setText(positive);
        }
    }

    /**
     * Makes the card visible and animates it back to its resting position over 300 ms.
     * setListener(null) clears the end listener left by slideOut, because a ViewPropertyAnimator
     * keeps its listener for later animations and would otherwise call slideIn again when this
     * animation ends.
     */
    private void slideIn()
    {
        setVisibility(View.VISIBLE);
        animate().translationY(0).setInterpolator(new FastOutSlowInInterpolator()).setDuration(300).setListener(null).start();
    }

    /**
     * Moves the card down by its own height over 100 ms without changing its visibility, so
     * afterwards the card still counts as VISIBLE even though it sits below its resting spot.
     */
    private void slideOut(EndAnimatorListener endAnimatorListener)
    {
        animate().translationY(getHeight()).setInterpolator(new FastOutSlowInInterpolator()).setDuration(100).setListener(endAnimatorListener).start();
    }

    /**
     * A card that is already showing first slides out and slides back in only once that animation
     * ends, so the swap to the new store is visible; a hidden card just slides in.
     */
    public void animateInStoreInfoView(GoogleMap marker, LatLng mUserLatLng)
    {
        if(getVisibility()==VISIBLE){
            slideOut(new EndAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    slideIn();
                }
            });
        }else{
            slideIn();
        }
    }

    /**
     * The click listener is attached even when printStore is null, but only a non-null store
     * refreshes the fields, so in that case the card keeps the previous store's text. Tapping
     * select tracks the choice and passes the store to the listener together with true.
     */
    public void renderStoreView(final PrintStore printStore, Location location)
    {
        mSelectStoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectStoreAnalytics.INSTANCE.trackStoreChosen(printStore);
                mListener.onStoreSelected(printStore, true);
            }
        });

        if (printStore != null) {
            populateStoreDescription(printStore, location);
        }
    }

    public void setListener(SelectStoreFragment.SelectStoreFragmentListener listener) {
        this.mListener = listener;
    }
}
