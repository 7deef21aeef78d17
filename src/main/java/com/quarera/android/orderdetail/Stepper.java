/*
 * Draws a three-step progress indicator from the view_stepper layout, with step labels, a details
 * line, a product type label, a tracking button and an error panel with a reorder button. Two
 * fields drive the progress display: currentStep, kept between 0 and 4, and isShipping, which
 * picks pickup or delivery wording. Each setter that changes either field re-runs setTexts and
 * setStep so labels, circles and details stay in step. The failure methods instead hide or keep
 * the progress panel and fill the error panel. Every constructor goes through bindViews, which
 * reads optional XML attributes for the initial state.
 */
package com.quarera.android.orderdetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarera.pelredor.R;

public class Stepper extends LinearLayout {

    /**
     * 0 means no step reached, 1 to 3 light the circles in turn, and 4 also marks the last circle
     * complete. Values outside 0..4 are replaced by 0.
     */
    private int  currentStep;
    private boolean isShipping;
    private TextView mViewStep1;
    private TextView mViewStep2;
    private TextView mViewStep3;
    private ImageView mImageViewStep1;
    private ImageView mImageViewStep2;
    private ImageView mImageViewStep3;
    private TextView mTextViewStep1;
    private TextView mTextViewStep2;
    private TextView mTextViewStep3;
    private TextView mTextViewDetails;
    private TextView mTextViewType;
    private TextView mTextViewErrorLine;
    private TextView mTextViewErrorDetails;
    private Button mReorderButton;
    private View mErrorView;
    private View mStepperView;
    private Button mTrackingButton;

    private int mBoundedWidth;

    public Stepper(Context context) {
        super(context);
        bindViews(context, null);
    }

    /**
     * Inflates the layout with this view as parent, caches its child views, then applies the
     * styleable attributes. attrs is null when called from the one-argument constructor.
     */
    private void bindViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stepper, this, true);

        mViewStep1 = findViewById(R.id.view_step_1);
        mTextViewStep1 = findViewById(R.id.text_view_step_1);
        mImageViewStep1 = findViewById(R.id.image_view_step_1);
        mViewStep2 = findViewById(R.id.view_step_2);
        mTextViewStep2 = findViewById(R.id.text_view_step_2);
        mImageViewStep2 = findViewById(R.id.image_view_step_2);
        mViewStep3 = findViewById(R.id.view_step_3);
        mTextViewStep3 = findViewById(R.id.text_view_step_3);
        mImageViewStep3 = findViewById(R.id.image_view_step_3);
        mTextViewDetails = findViewById(R.id.text_view_details);
        mTextViewType = findViewById(R.id.text_view_type);
        mTextViewErrorLine = findViewById(R.id.text_view_error_line);
        mTextViewErrorDetails = findViewById(R.id.text_view_error_details);
        mErrorView = findViewById(R.id.error_view);
        mStepperView = findViewById(R.id.stepper_view);
        mReorderButton = findViewById(R.id.reorder_button);
        mTrackingButton = findViewById(R.id.track_shipping_button);
        // The tracking button stays hidden until showTrackingButton is called.
        mTrackingButton.setVisibility(View.GONE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Stepper);
        isShipping = false;
        currentStep = 0;
        String type;
        int count = a.getIndexCount();

        for (int i=0; i < count; ++i) {
            int attr = a.getIndex(i);

            // Indices of the Stepper styleable attributes
            switch (attr)
            {
                case 0:
                {
                    isShipping  = a.getBoolean(attr, false);
                    break;
                }
                case 1:
                {
                    currentStep = a.getInt(attr, 0);
                    // Clamped to the same 0..4 range as setStep(int).
                    if ((currentStep < 0) || (currentStep > 4)) {
                        currentStep = 0;
                    }
                    break;
                }
                case 2:
                {
                    type = a.getString(attr);
                    mTextViewType.setText(type);
                    break;
                }
            }
        }
        // The TypedArray must be recycled once read. The initial state is then rendered from the
        // two fields.
        a.recycle();
        setStep();
        setTexts();
    }

    /**
     * Shared base of the full-failure displays. It replaces the progress panel with the error
     * panel and shows the reorder button only when bReorder is true, but attaches the listener
     * either way.
     */
    private void setFailed(boolean bReorder, View.OnClickListener reorderListener) {

        mErrorView.setVisibility(View.VISIBLE);
        mStepperView.setVisibility(View.GONE);
        mTextViewErrorLine.setVisibility(View.VISIBLE);
        mReorderButton.setVisibility(bReorder ? View.VISIBLE : View.GONE);
        mReorderButton.setText("Reorder");
        mReorderButton.setOnClickListener(reorderListener);
    }

    /**
     * Picks each label from currentStep, and a step reads as in progress until the next step is
     * reached. Example with shipping: step 3 gives Uploaded, Printed, Shipped, and step 4 turns
     * the third into Delivered. For pickup the third reads Ready up to step 3 and Paid at 4.
     */
    private void setTexts() {

        if (isShipping) {
            mTextViewStep1.setText( currentStep <= 1 ? "Uploading" : "Uploaded" );
            mTextViewStep2.setText( currentStep <= 2 ? "Printing" : "Printed" );
            if (currentStep < 3) {
                mTextViewStep3.setText("Shipping");
            } else {
                if (currentStep == 3) {
                    mTextViewStep3.setText("Shipped");
                } else {
                    mTextViewStep3.setText("Delivered");
                }
            }
        } else {
            mTextViewStep1.setText( currentStep <= 1 ? "Uploading" : "Uploaded" );
            mTextViewStep2.setText( currentStep <= 2 ? "Printing" : "Printed" );
            mTextViewStep3.setText( currentStep > 3 ? "Paid" : "Ready" );
        }
    }

    public void hideTrackingButton() {
        mTrackingButton.setVisibility(GONE);
    }

    public void setDetailsText(String length) {
        mTextViewDetails.setText(length);
    }

    public void setDetailsText(int resid)
    {
        mTextViewDetails.setText(resid);
    }

    /**
     * Shows the stock failure line and hides the details text.
     */
    public void setFailedPermanently(boolean bReorder, View.OnClickListener reorderListener) {

        setFailed(bReorder, reorderListener);
        mTextViewErrorLine.setText(R.string.status_failed_permanently_line);
        mTextViewErrorDetails.setVisibility(View.GONE);
    }

    /**
     * Keeps the stock failure line and puts errorLine in the details text below it.
     */
    public void setFailedPermanently(String errorLine, boolean bReorder, View.OnClickListener reorderListener) {

        setFailed(bReorder, reorderListener);
        mTextViewErrorLine.setText(R.string.status_failed_permanently_line);
        mTextViewErrorDetails.setVisibility(View.VISIBLE);
        mTextViewErrorDetails.setText(errorLine);
    }

    /**
     * Unlike the full-failure methods, keeps the progress panel visible beside the error panel. It
     * hides the error line and shows errorLine in red as the only message.
     */
    public void setPartiallyFailedPermanently(String errorLine, boolean bReorder, View.OnClickListener reorderListener) {

        mErrorView.setVisibility(View.VISIBLE);
        mStepperView.setVisibility(View.VISIBLE);
        mReorderButton.setVisibility( bReorder ? View.VISIBLE : View.GONE );
        mReorderButton.setOnClickListener(reorderListener);
        mReorderButton.setText("Reorder failed items");
        mTextViewErrorLine.setVisibility(View.GONE);
        mTextViewErrorDetails.setVisibility(View.VISIBLE);
        mTextViewErrorDetails.setText(errorLine);
        mTextViewErrorDetails.setTextColor(getResources().getColor(R.color.quarera_red_error));
    }

    /**
     * Failure display without a reorder button. Both texts come from the caller, and the details
     * are shown in gray.
     */
    public void setFailed(String errorLine, String errorDetails) {

        setFailed(false, null);
        mTextViewErrorLine.setText(errorLine);
        mTextViewErrorDetails.setVisibility(View.VISIBLE);
        mTextViewErrorDetails.setText(errorDetails);
        mTextViewErrorDetails.setTextColor(getResources().getColor(R.color.graymid));
    }

    /**
     * Re-renders labels and circles so the new mode takes effect at once.
     */
    public void setShipping(boolean isShipping) {
        this.isShipping = isShipping;
        setTexts();
        setStep();
    }

    /**
     * Example: setStep(5) or setStep(-1) clamps to 0, which leaves all three circles inactive.
     */
    public void setStep(int step) {

        currentStep = step;
        if ((currentStep < 0) || (currentStep > 4)) {
            currentStep = 0;
        }
        setTexts();
        setStep();
    }

    public void setType(String type) {
        mTextViewType.setText(type);
    }

    public void showTrackingButton(OnClickListener listener) {
        mTrackingButton.setVisibility(VISIBLE);
        mTrackingButton.setOnClickListener(listener);
    }

    public Stepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context, attrs);
    }

    public Stepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context, attrs);
    }

    /**
     * Redraws from a fully inactive state each time, so lowering the step also turns off circles
     * that were lit.
     */
    private void setStep() {

        mTextViewStep1.setAlpha((float) 0.7);
        mTextViewStep2.setAlpha((float) 0.7);
        mTextViewStep3.setAlpha((float) 0.7);
        mViewStep1.setBackgroundResource(R.drawable.circle_incative_step);
        mViewStep2.setBackgroundResource(R.drawable.circle_incative_step);
        mViewStep3.setBackgroundResource(R.drawable.circle_incative_step);
        mViewStep1.setText("1");
        mImageViewStep1.setVisibility(View.GONE);
        mViewStep2.setText("2");
        mImageViewStep2.setVisibility(View.GONE);
        mViewStep3.setText("3");
        mImageViewStep3.setVisibility(View.GONE);

        // Cases fall through so every step up to the current one is activated
        switch (currentStep) {
            // A circle swaps its number for its image once the following step is reached. So step
            // 4 completes circle 3, while step 3 lights circle 3 but completes only circles 1 and
            // 2.
            case 4:
                mViewStep3.setText("");
                mImageViewStep3.setVisibility(View.VISIBLE);
            case 3:
                mTextViewStep3.setAlpha(1);
                mViewStep3.setBackgroundResource(R.drawable.circle_primary);
                mViewStep2.setText("");
                mImageViewStep2.setVisibility(View.VISIBLE);
            case 2:
                mTextViewStep2.setAlpha(1);
                mViewStep2.setBackgroundResource(R.drawable.circle_primary);
                mViewStep1.setText("");
                mImageViewStep1.setVisibility(View.VISIBLE);
            case 1:
                mTextViewStep1.setAlpha(1);
                mViewStep1.setBackgroundResource(R.drawable.circle_primary);
                break;
        }

        // The details line is shown only at steps 3 and 4, worded by mode. Every other step hides
        // it.
        mTextViewDetails.setVisibility(VISIBLE);
        if (currentStep == 3) {
            if (!isShipping)
                setDetailsText("Your order is ready to pick up at your store");
            else
                setDetailsText("Your order is on its way");

        } else if (currentStep == 4)
            if (!isShipping)
                setDetailsText("You have picked up your prints");
            else
                setDetailsText("You have received your prints");

        else
            mTextViewDetails.setVisibility(GONE);
    }
}
