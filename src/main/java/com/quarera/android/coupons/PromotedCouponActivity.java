/*
 * Full-screen activity that shows the promoted coupons from a CouponResponse passed in its launch
 * intent, sorted by ascending percentage, one coupon per ViewPager page. onCreate copies and sorts
 * the coupons, or closes at once when there are none. afterContentView then wires the pager, the
 * dots indicator, the condition and code text views and the close button. Each page selection
 * updates mCurrentId, the dots and the text views through onPositionChanged. Tapping a page or the
 * clipboard area copies that coupon's code, and every finish call fades the content out before the
 * activity really closes.
 */
package com.quarera.android.coupons;

import android.animation.Animator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.coupons.views.DotsPagerIndicatorView;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.common.datamodel.CouponResponse;
import com.quarera.common.datamodel.PromotedCoupon;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PromotedCouponActivity extends AbstractActivity {
  /**
   * Extra key used both when writing the CouponResponse in startActivity and when reading it back
   * in onCreate.
   */
  private static final String COUPON_RESPONSE_KEY = "couponResponse";

  /**
   * Copy of the response's coupons sorted by percentage; null when onCreate closed the screen,
   * which afterContentView and getCount both check.
   */
  private List<PromotedCoupon> mPromotedCoupons;

  private String mErrorMessage;

  private TextView mConditionsTextView;
  private TextView mCodeTextView;
  private DotsPagerIndicatorView mDotsIndicator;

  /**
   * Index of the selected pager page, so the clipboard area copies the coupon being shown.
   */
  private int mCurrentId;

  /**
   * Copies the code of the coupon at aIndex as plain text and confirms with a toast; a failure is
   * printed, recorded to Crashlytics and then ignored, so the screen stays open.
   */
  private void addCouponToClipboard(int aIndex) {
    PromotedCoupon lCoupon = mPromotedCoupons.get(aIndex);

    ClipboardManager lClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    ClipData lClipData = ClipData.newPlainText("Coupon", lCoupon.code);
    try {
      lClipboardManager.setPrimaryClip(lClipData);
      Toast.makeText(this, "Coupon copied to clipboard", Toast.LENGTH_LONG).show();
    } catch (Exception aE) {
      aE.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(aE);
    }
  }

  /**
   * Fades the content out over 150 ms and only then closes for real; it calls super.finish because
   * this class's finish would start the fade again, and passes no exit transition.
   */
  private void animateOut() {
    View lContentLayout = findViewById(R.id.content_layout);
    lContentLayout.animate().alpha(0).setDuration(150).setListener(new EndAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        PromotedCouponActivity.super.finish();
        overridePendingTransition(0, 0);
      }
    }).start();
  }

  /**
   * The code is shown in upper case, the same way the page cards show it.
   */
  private void setViewDisplayCoupon(PromotedCoupon aCoupon) {
    mConditionsTextView.setText(aCoupon.condition);
    mCodeTextView.setText(aCoupon.code.toUpperCase());
  }

  /**
   * Launches this screen with the response as an extra, so the response must be serializable to
   * survive getSerializableExtra; the new screen fades in.
   */
  public static void startActivity(Activity aCurrentActivity, CouponResponse aCouponResponse) {
    Intent lIntent = new Intent(aCurrentActivity, PromotedCouponActivity.class);
    lIntent.putExtra(COUPON_RESPONSE_KEY, aCouponResponse);
    aCurrentActivity.startActivity(lIntent);
    aCurrentActivity.overridePendingTransition(R.anim.fade_in, 0);
  }

  @Override protected void afterContentView() {
    super.afterContentView();

    // onCreate found nothing to show and is already closing the screen.
    if (mPromotedCoupons == null) {
      return;
    }

    View lCloseButton = findViewById(R.id.close_button);
    lCloseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View aView) {
        finish();
      }
    });

    ViewPager lViewPager = findViewById(R.id.view_pager);

    lViewPager.setAdapter(new CouponsPagerAdapter(this));
    lViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int aPosition, float aPositionOffset, int aPositionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int aState) {

      }

      @Override
      public void onPageSelected(int aPosition) {
        onPositionChanged(aPosition);
      }
    });

    lViewPager.setPageMargin(ScreenSizeManager.getScaledSize(16));

    mDotsIndicator = findViewById(R.id.dots_indicator);
    mDotsIndicator.setDotsNumber(mPromotedCoupons.size());

    mConditionsTextView = findViewById(R.id.text_view_conditions);
    mCodeTextView = findViewById(R.id.text_view_code);
    View lClipboardLayout = findViewById(R.id.coupon_clipboard_layout);
    TextView lTitleTextView = findViewById(R.id.text_view_title);

    lTitleTextView.setText(mErrorMessage);

    // Page 0 is shown first, so the tracked index and the text views start on the first sorted
    // coupon.
    mCurrentId = 0;
    lClipboardLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View aView) {
        addCouponToClipboard(mCurrentId);
      }
    });

    setViewDisplayCoupon(mPromotedCoupons.get(0));

    // Holds the longest condition text so the layout reserves enough room for any coupon
    TextView lInvisibleConditionsTextView = findViewById(R.id.text_view_invisible_conditions);
    float lMaxWidth = 0;
    // Measures each condition with the hidden view's paint and keeps the widest; on equal widths
    // the earlier coupon stays.
    for (PromotedCoupon lPromotedCoupon : mPromotedCoupons) {
      float lWidth = lInvisibleConditionsTextView.getPaint().measureText(lPromotedCoupon.condition);
      if (lWidth > lMaxWidth) {
        lMaxWidth = lWidth;
        lInvisibleConditionsTextView.setText(lPromotedCoupon.condition);
      }
    }
  }

  /**
   * Every close path after onCreate, the close button included, goes through the fade-out.
   */
  @Override public void finish() {
    animateOut();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_promoted_coupon;
  }

  @Override protected void onCreate(Bundle aSavedInstanceState) {
    super.onCreate(aSavedInstanceState);

    Intent lIntent = getIntent();
    CouponResponse lCouponResponse = (CouponResponse) lIntent.getSerializableExtra(COUPON_RESPONSE_KEY);

    // With no coupons to show the screen closes at once, without the fade (its content is not
    // set yet), and mPromotedCoupons stays null.
    if (lCouponResponse == null || lCouponResponse.promotedCoupons == null || lCouponResponse.promotedCoupons.size() == 0) {
      super.finish();
    } else {
      // The list is copied so sorting does not reorder the response's own list.
      mPromotedCoupons = new ArrayList<>(lCouponResponse.promotedCoupons);
      // Ascending by percentage, so coupons of 10, 30 and 5 percent come out as 5, 10, 30, and the
      // lowest discount is the first page.
      Collections.sort(mPromotedCoupons, new Comparator<PromotedCoupon>() {
        @Override
        public int compare(PromotedCoupon aFirst, PromotedCoupon aSecond) {
          if (aFirst.percentage == aSecond.percentage) {
            return 0;
          }

          return aFirst.percentage > aSecond.percentage ? 1 : -1;
        }
      });

      mErrorMessage = lCouponResponse.errorMessage;
    }
  }

  /**
   * Called by the pager on each page selection; mDotsIndicator and the text views must already be
   * set by afterContentView.
   */
  public void onPositionChanged(int aPosition) {
    mCurrentId = aPosition;
    mDotsIndicator.setSelection(aPosition);

    setViewDisplayCoupon(mPromotedCoupons.get(aPosition));
  }

  /**
   * Builds one card per coupon, in the same sorted order as the dots and text views, from the
   * item_coupon layout.
   */
  class CouponsPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;

    public CouponsPagerAdapter(Context aContext){
      mContext=aContext;
      mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return mPromotedCoupons != null ? mPromotedCoupons.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View aView, Object aObject) {
      // instantiateItem returns the page view itself as its key, so identity is the right match.
      return aView==aObject;
    }

    @Override
    public Object instantiateItem(final ViewGroup aContainer, final int aPosition) {
      final View lItemView = mLayoutInflater.inflate(R.layout.item_coupon, aContainer, false);

      TextView lPercentageTextView = lItemView.findViewById(R.id.text_view_percentage);
      TextView lCouponTextView = lItemView.findViewById(R.id.text_view_coupon);
      // The item layout's root must be a FrameLayout, or this cast throws.
      FrameLayout lItemLayout = (FrameLayout) lItemView;

      PromotedCoupon lCoupon = mPromotedCoupons.get(aPosition);
      lItemLayout.setBackgroundResource(getBackground(lCoupon.percentage));
      lPercentageTextView.setText(getDisplayPercentage(lCoupon.percentage));
      lCouponTextView.setText(lCoupon.code.toUpperCase());

      // The position is kept on the view so the click handler copies the coupon of that card.
      lItemView.setTag(aPosition);
      lItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View aView) {
          Object lPositionObject = lItemView.getTag();

          if (lPositionObject != null && lPositionObject instanceof Integer) {
            Integer lPosition = (Integer) lPositionObject;
            addCouponToClipboard(lPosition);
          }
        }
      });

      // The page is added to the container here, and destroyItem removes the same view.
      aContainer.addView(lItemView);

      return lItemView;
    }

    @Override
    public void destroyItem(ViewGroup aContainer, int aPosition, Object aObject) {
      aContainer.removeView((View)aObject);
    }

    /**
     * Chooses the card background by discount: 30 or more is high, 15 to 29 is medium, below 15 is
     * small; for example 20 gives coupon_medium.
     */
    private int getBackground(long aPercentage) {
      if (aPercentage >= 30) {
        return R.drawable.coupon_high;
      } else if (aPercentage >= 15) {
        return R.drawable.coupon_medium;
      } else {
        return R.drawable.coupon_small;
      }
    }

    /**
     * Formats a discount with a leading minus, so 25 becomes "-25%".
     */
    private String getDisplayPercentage(long aPercentage) {
      return "-" + aPercentage + "%";
    }
  }
}
