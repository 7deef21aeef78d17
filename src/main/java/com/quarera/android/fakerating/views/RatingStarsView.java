/*
 * Shows a row of five stars with a caption. Clicking star n calls setNote(n), which sets the
 * caption for that score, fills stars 1 to n in green and outlines the rest in grey, then reports
 * n to the listener. The view keeps no score of its own; the listener is the only place the choice
 * is passed to.
 */
package com.quarera.android.fakerating.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarera.pelredor.R;

public class RatingStarsView extends FrameLayout {

    public interface RatingStarsListener {
        void onStarClicked(int numStars);
    }

    /**
     * The five stars are bound in init from the inflated layout and have package visibility rather
     * than private.
     */
    ImageView mStar1;
    ImageView mStar2;
    ImageView mStar3;
    ImageView mStar4;
    ImageView mStar5;

    TextView mRatingText;

    private RatingStarsListener mListener;

    public RatingStarsView(Context context) {
        super(context);
        init(context);
    }

    public RatingStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingStarsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_store_rating, this);

        mStar1 = findViewById(R.id.play_store_star_1);
        mStar2 = findViewById(R.id.play_store_star_2);
        mStar3 = findViewById(R.id.play_store_star_3);
        mStar4 = findViewById(R.id.play_store_star_4);
        mStar5 = findViewById(R.id.play_store_star_5);

        mRatingText = findViewById(R.id.star_rating_text);

        // Each star's listener passes its own fixed score, from 1 to 5.
        mStar1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNote(1);
            }
        });

        mStar2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNote(2);
            }
        });

        mStar3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNote(3);
            }
        });

        mStar4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNote(4);
            }
        });

        mStar5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNote(5);
            }
        });
    }

    /**
     * The click handlers only ever pass 1 to 5. Any other value would skip every caption case yet
     * still redraw the stars and call the listener.
     */
    private void setNote(int stars) {

        switch (stars) {
            case 1:
                // The captions are literal strings, not string resources, so they are not
                // localized.
                mRatingText.setText("Hated it");
                break;

            case 2:
                mRatingText.setText("Disliked it");
                break;

            case 3:
                mRatingText.setText("It's OK");
                break;

            case 4:
                mRatingText.setText("Liked it");
                break;

            case 5:
                mRatingText.setText("Loved it");
                break;
        }

        // For stars = 3, stars 1 to 3 are filled and 4 and 5 are outlined, so the filled stars
        // always form a run starting from the left.
        setStar(mStar1, stars >= 1);
        setStar(mStar2, stars >= 2);
        setStar(mStar3, stars >= 3);
        setStar(mStar4, stars >= 4);
        setStar(mStar5, stars >= 5);

        // The listener is optional; without one, the view still updates but nothing is reported.
        if (mListener != null) {
            mListener.onStarClicked(stars);
        }
    }

    /**
     * Both the icon and its tint are reset on every call, so a star can switch either way on a
     * later click.
     */
    private void setStar(ImageView star, boolean filled) {
        if (filled) {
            star.setImageResource(R.drawable.ic_star_full);
            star.setColorFilter(ContextCompat.getColor(getContext(), R.color.play_store_green));
        } else {
            star.setImageResource(R.drawable.ic_star_border);
            star.setColorFilter(ContextCompat.getColor(getContext(), R.color.play_store_star_grey));
        }
    }

    public void setListener(RatingStarsListener listener) {
        mListener = listener;
    }

}
