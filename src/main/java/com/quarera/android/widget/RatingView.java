/*
 * A star rating control: touching the row of stars maps the touch's horizontal position to a star
 * count, then lights that many stars, shows the matching label and notifies the listener. Star
 * boundaries are measured once, on the first touch, from the laid-out child views; stars start
 * gray and the rating starts at 0.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarera.pelredor.R;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RatingView extends LinearLayout {
	
	private static final Logger LOG = LoggerFactory.getLogger(RatingView.class);

	LinearLayout stars_container;
	TextView ratingLabel;

	public interface OnRatingChangeListener {
		void onRatingChange(int rating);
	}

	OnRatingChangeListener changeListner;

	/**
	 * Indexed by star count minus one, so an array from setRateLabels needs at least as many
	 * entries as there are stars.
	 */
	String[] rateLabels = { "Hated it!", "Disliked it", "It's OK", "Liked it", "Loved it!" };
	
	public void setOnRatingChangeListener(OnRatingChangeListener changeListner) {
		this.changeListner = changeListner;
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(VERTICAL);

		inflate(context, R.layout.rating_view, this);

		stars_container = findViewById(R.id.stars_container);
		ratingLabel = findViewById(R.id.rating_label);

		stars_container.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Computed on the first touch, when the children have been laid out; each value is
				// a star's right edge as a fraction of the row width. With the container at left 0
				// and five 40 px stars filling 200 px, the thresholds are 0.2, 0.4, 0.6, 0.8 and
				// 1.0.
				if(starsThresholds==null){
					starsThresholds = new float[stars_container.getChildCount()];
					for (int i = 0; i < starsThresholds.length; i++) {
						View starView = stars_container.getChildAt(i);
						starsThresholds[i] = (float)(starView.getLeft()-stars_container.getLeft()+starView.getWidth())/stars_container.getWidth();
					}
					
					LOG.debug(Arrays.toString(starsThresholds));
				}

				// Picks the first star whose threshold is at or beyond the touch. With v's left at
				// 0, x = 70 in a 200 px row gives 0.35, which is 2 stars; past every threshold,
				// the count stays at 5.
				float percent = (event.getX() - v.getLeft()) / v.getWidth();
				int newNbStars = 5;
				for (int i = 0; i < starsThresholds.length; i++) {
					if (percent <= starsThresholds[i]) {
						newNbStars = i + 1;
						break;
					}
				}
				
				setNbStars(newNbStars);
				
				// Every move updates the stars, but only the release counts as a click.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
				}
				
				// Consumes every touch event, so the row receives the whole gesture.
				return true;
			}
		});

		for (int i = 0; i < stars_container.getChildCount(); i++) {
			((android.widget.ImageView) stars_container.getChildAt(i)).setImageResource(R.drawable.star_gray);
		}

	}
	
	
	
	public void setRateLabels(String[] rateLabels) {
		this.rateLabels = rateLabels;
	}

	/**
	 * 0 means not rated; a touch always sets at least one star.
	 */
	int nbStars = 0;
	float[] starsThresholds;
	
	/**
	 * Does nothing if the count is unchanged, so the listener fires only on real changes.
	 */
	void setNbStars(int newNbStars) {
		if (newNbStars != nbStars) {

			nbStars = newNbStars;
			
			ratingLabel.setText(rateLabels[nbStars - 1]);


			for (int i = 0; i < stars_container.getChildCount(); i++) {
				android.widget.ImageView imageView = (android.widget.ImageView) stars_container.getChildAt(i);

				if (i < nbStars) {
					imageView.setImageResource(R.drawable.star);
				} else {
					imageView.setImageResource(R.drawable.star_gray);
				}
			}

			if (changeListner != null) {
				changeListner.onRatingChange(nbStars);
			}
		}
	}
	
	public int getRating(){
		return nbStars;
	}
}
