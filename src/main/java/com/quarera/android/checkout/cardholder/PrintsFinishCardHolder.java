/*
 * Keeps the glossy/matte print finish choice and its link to the delivery mode. The constructor
 * restores the saved choice from ScrapDataManager, defaulting to glossy. Picking matte, unless the
 * coupon makes everything free, posts events that switch checkout to shipping and refresh the
 * recap. Pickup mode forces glossy and greys out matte, shipping mode re-enables it, and
 * saveInputs writes the choice back.
 */
package com.quarera.android.checkout.cardholder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarera.android.checkout.ScrapDataManager;
import com.quarera.android.coupons.CouponManager;
import com.quarera.pelredor.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrintsFinishCardHolder extends CheckoutCardHolder {
    /**
     * Key and values shared with ScrapDataManager by populateCard and saveInputs.
     */
    public final static String PRINTS_FINISH_KEY = "printFinish";
    public final static String PRINTS_FINISH_GLOSSY = "glossy";
    public final static String PRINTS_FINISH_MATTE = "matte";
    
    private final View mCardView;
    private final RadioButton mGlossyRadioButton;
    private final RadioButton mMatteRadioButton;
    
    public PrintsFinishCardHolder(View cardView) {
        mCardView = cardView;
        mGlossyRadioButton = cardView.findViewById(R.id.radiobutton_checkout_glossyfinish);
        mMatteRadioButton = cardView.findViewById(R.id.radiobutton_checkout_mattefinish);
        
        RadioGroup radioGroup = cardView.findViewById(R.id.radiogroup_checkout_printsfinish);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioId = group.getCheckedRadioButtonId();
                // Only a matte selection posts events; choosing glossy changes nothing else. Matte
                // implies shipping.
                if(checkedRadioId == R.id.radiobutton_checkout_mattefinish && !CouponManager.isAllFreeCoupon()) {
                    EventBus.getDefault().post("checkout_show_shipping_ui");
                    EventBus.getDefault().post("checkout_update_recap");
                }
            }
        });
        
        // Runs after the listener is attached, so restoring a saved matte choice checks the button
        // through the group and posts the shipping events during construction.
        populateCard();
    }

    public boolean isGlossyFinish() {
        return mGlossyRadioButton.isChecked();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String args) {
        if("checkout_show_select_ui".equals(args)) {
            mCardView.setVisibility(View.GONE);
        } else if("checkout_show_pickup_ui".equals(args)) {
            mCardView.setVisibility(View.VISIBLE);
            // Matte is unavailable for pickup, so it is switched to glossy before matte is made
            // unclickable; selecting glossy posts no events.
            if(mMatteRadioButton.isChecked()) {
                mGlossyRadioButton.setChecked(true);
            }
            mMatteRadioButton.setClickable(false);
            // Half alpha marks matte as disabled.
            mMatteRadioButton.setAlpha(0.5f);
        } else if("checkout_show_shipping_ui".equals(args)) {
            mCardView.setVisibility(View.VISIBLE);
            mMatteRadioButton.setClickable(true);
            mMatteRadioButton.setAlpha(1.0f);
        } else if("checkout_force_pickup_only".equals(args)) {
            // When pickup is the only option, the card is hidden with glossy selected.
            mGlossyRadioButton.setChecked(true);
            mCardView.setVisibility(View.GONE);
        } else if("checkout_ondestroy".equals(args)) {
            destroy();
        }
    }
    
    public void populateCard() {   
        String printFinish = ScrapDataManager.get(PRINTS_FINISH_KEY);
        // Any stored value other than "glossy" restores matte.
        if(printFinish != null) {
            if(printFinish.equals(PRINTS_FINISH_GLOSSY)) {
                mGlossyRadioButton.setChecked(true);
            } else {
                mMatteRadioButton.setChecked(true);
            }
        } else {
            mGlossyRadioButton.setChecked(true);
        }
    }
    
    public void saveInputs() {
        ScrapDataManager.put(PRINTS_FINISH_KEY, (mGlossyRadioButton.isChecked()?PRINTS_FINISH_GLOSSY:PRINTS_FINISH_MATTE));
    }
}
