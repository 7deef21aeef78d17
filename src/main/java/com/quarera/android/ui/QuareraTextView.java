/*
 * TextView that applies one cached semibold font to every instance. On any tap it asks
 * PlayStoreRatingManager to open its rating flow for the current activity. Every constructor ends
 * in init, which sets the font and installs the click listener.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.quarera.android.fakerating.PlayStoreRatingManager;
import com.quarera.pelredor.R;

public class QuareraTextView extends AppCompatTextView {

    /**
     * Process-wide font cache shared by all instances; it is loaded on first use and never reset.
     */
    private static Typeface tf=null;


    public QuareraTextView(Context context) {
        super(context);
        init();
    }

    public QuareraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuareraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private static Typeface getCachedTypeface(Context context) {
        if (tf == null) {
            // Loaded with the first view's context; later views reuse the same Typeface whatever
            // their own context.
            tf = ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold);
        }
        return tf;
    }

    private void init() {
        this.setTypeface(getCachedTypeface(this.getContext()));
        // Setting a click listener also makes the view clickable, so every view of this class
        // consumes taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                /* PROD TEST */
                AbstractActivity activity = AbstractActivity.getCurrentActivity();
                // With no current activity the tap does nothing.
                if (activity != null) {
                    PlayStoreRatingManager.INSTANCE.openPlayStoreRating(activity, "prod test");
                }

            }
        });
    }

}
