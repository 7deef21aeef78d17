/*
 * Shows the shopping cart as a scrolling list backed by the shared Cart order, and lets the user
 * apply or edit a coupon, add another size of a photo, preview books and go on to checkout.
 * afterViews builds the list, toolbar and coupon button once the view fields are bound, and the
 * activity closes itself whenever the selected count is zero, checked at setup, on resume and on
 * refresh events. Adding a size is a two-step handshake: onNewSizeTapped stores the adapter's
 * listener and photo, then onNewSizePicked or onActivityResult hands back the chosen product or
 * item and clears that listener. CouponManager callbacks drive a loading dialog and the coupon
 * button label.
 */
package com.quarera.android.cart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.analytics.DeeplinkManager;
import com.quarera.android.cart.analytics.CartAnalytics;
import com.quarera.android.cart.eventbus.BookItemClickedBusEvent;
import com.quarera.android.cart.eventbus.PosterUpsaleClickedBusEvent;
import com.quarera.android.cart.sizepicker.SizePickerView;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.coupons.PromotedCouponActivity;
import com.quarera.android.creations.canvas.CanvasCropActivity;
import com.quarera.android.creations.photobook.BookAnalytics;
import com.quarera.android.creations.photobook.bookpreview.BookPreviewActivity_;
import com.quarera.android.creations.posters.PosterCropActivity;
import com.quarera.android.debugtools.DebugManager;
import com.quarera.android.googlephotos.autoenhance.AutoEnhanceManager;
import com.quarera.android.tools.ActivityResultCodes;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.CartView;
import com.quarera.common.datamodel.CouponResponse;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.DeviceManager;
import com.quarera.pixel.tools.NetworkManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the adapter's modification, size-tapped and size-picked callbacks, as CouponManager's
 * result listener and as the scroll toggle for the list.
 */
public class CartActivity extends AbstractActivity implements CartAdapter.CartModificationListener,
		CouponManager.ApplyCouponListener, ScrollToggleInterface, CartAdapter.NewSizeTappedListener, CartAdapter.NewSizePickedListener {
	private RecyclerView.LayoutManager mLayoutManager;
	private CartAdapter mAdapter;

	/**
	 * The view fields below are assigned by CartActivity_.onViewChanged before afterViews runs, so
	 * they are null until then.
	 */
	RecyclerView mRecyclerView;

	CartView mCartView;

	TextView mBottomBar;

	Toolbar mToolbar;

	Button mApplyCouponButton;

	SizePickerView mSizePickerView;

	/**
	 * Set from the "scrollToEnd" intent extra by CartActivity_; when true, afterViews scrolls the
	 * list to its last row.
	 */
	boolean scrollToEnd = false;
	private MaterialDialog mLoadingDialog;
	/**
	 * Adapter callback held between a size tap and the pick result; null means no pick is pending,
	 * so a late result is ignored rather than added.
	 */
	private CartAdapter.NewSizePickedListener mSizePickedListener;
	/**
	 * Read on every canScrollVertically call, so setScroll takes effect without rebuilding the
	 * layout manager.
	 */
	private boolean mCanScroll = true;
	private int nbFromIntent;
	/**
	 * Photo whose new size is being chosen; it is handed to the canvas or poster crop screen and
	 * cleared after every pick.
	 */
	private Photo mSizePickedPhoto;

	/**
	 * Assumes the dialog's custom view is an EditText. One fixed code copies the device id to the
	 * clipboard instead of contacting CouponManager; any other text is applied, and its outcome
	 * arrives through the ApplyCouponListener callbacks.
	 */
	private void applyRequestedCoupon(MaterialDialog dialog) {
		EditText editText = (EditText) dialog.getCustomView();
		String couponCode = editText.getText().toString();
		if ("3615".equals(couponCode)) {
			DebugManager.copyToClipboard(DeviceManager.getDeviceId(), "DeviceId");
		} else {
			CouponManager.applyCoupon(couponCode, this);
		}
	}

	/**
	 * Change animations are only switched off when the animator is a SimpleItemAnimator, so rows
	 * updated in place rebind without a crossfade.
	 */
	private void disableChangeAnimations() {
		RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
		if (animator instanceof SimpleItemAnimator) {
			SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) animator;
			simpleItemAnimator.setSupportsChangeAnimations(false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cart;
	}

	private void setUpActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		setToolbarCustomText("Cart");
	}

	private void setUpRecyclerView() {
		// Vertical scrolling is answered from mCanScroll, letting the size picker or other views
		// freeze the list.
		mLayoutManager = new LinearLayoutManager(this) {
			@Override
			public boolean canScrollVertically() {
				return mCanScroll;
			}
		};
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.getItemAnimator().setChangeDuration(0);

		// The adapter reads the shared order directly and reports back to this activity through
		// each of its listener parameters.
		mAdapter = new CartAdapter(Cart.INSTANCE.getPrintOrderMulti(), this, this, this, mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);
		disableChangeAnimations();
	}

	/**
	 * Connectivity is checked first; only the positive button submits the typed code.
	 */
	private void showApplyCouponDialog() {
		if (NetworkManager.isInternetAvailable()) {
			DialogManager.showApplyCouponDialog(this, (dialog, which) -> {
					if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
						applyRequestedCoupon(dialog);
					}
				});
		} else {
			DialogManager.showApplyCouponNoConnectivity(this);
		}
	}

	/**
	 * Positive replaces the coupon through the apply dialog; negative clears it and refreshes both
	 * the button label and the cart totals so prices drop the discount.
	 */
	private void showEditCouponDialog() {
		DialogManager.showEditCouponDialog(this, (dialog, which) -> {
				if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
					showApplyCouponDialog();
				} else if (which == com.afollestad.materialdialogs.DialogAction.NEGATIVE) {
					CouponManager.clearCoupon();
					updateCouponText();
					renderCart();
				}
			});
	}

	/**
	 * With an empty selection the activity finishes and skips all view setup. INVISIBLE hides the
	 * coupon button but keeps its layout space.
	 */
	protected void afterViews() {
		if (Cart.INSTANCE.getNbSelected() <= 0) {
			finish();
		} else {
			boolean supportsCoupons = PickupPartnerManager.supportsCoupons();
			if (!supportsCoupons) {
				mApplyCouponButton.setVisibility(View.INVISIBLE);
			}

			mBottomBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBottomBarClicked();
				}
			});

			// Defaults to 0 when the extra is absent.
			nbFromIntent = getIntent().getIntExtra("nb_from_intent", 0);
			setUpRecyclerView();
			setSupportActionBar(mToolbar);
			if (getSupportActionBar() != null) {
				setUpActionBar();
			}
			renderCart();
			updateCouponText();
			// Runs after the label is set, so a reapplied coupon's callbacks can update the label
			// again.
			CouponManager.reapplyCouponIfAny(this);

			if (scrollToEnd) {
				// Posting defers the scroll until the list has been laid out with its items.
				mRecyclerView.post(new Runnable() {
					@Override
					public void run() {
						mLayoutManager.smoothScrollToPosition(mRecyclerView, null, mAdapter.getItemCount() - 1);
					}
				});
			}
		}
	}

	@Override
	public void finish() {
		// Auto-enhance work is also cancelled in onStop and before checkout, so it does not
		// continue once the cart is left.
		AutoEnhanceManager.cancel();
		super.finish();
	}

	void goToNextActivity() {
		AutoEnhanceManager.cancel();
		PickupPartnerManager.INSTANCE.openCheckout(this);
	}

	@Override
	public void itemUndoDeleted(int layoutPosition) {
		// Brings the restored row back into view.
		mRecyclerView.scrollToPosition(layoutPosition);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canvas and poster crop screens each return a PrintItem under their own extra key, and
		// both request and result code must match. The stored listener receives it once and is
		// then cleared, so a repeated result cannot add the item twice.
		if (requestCode == ActivityResultCodes.CANVAS_REQUEST_CODE && resultCode == ActivityResultCodes.CANVAS_RESULT_CODE) {
			PrintItem printItem = (PrintItem) data.getSerializableExtra("CANVAS_PRINTITEM_EXTRA");

			if (mSizePickedListener != null) {
				mSizePickedListener.onNewSizePicked(printItem);
				CartAnalytics.trackAddSizeSelected(printItem.getPrintProduct());
				mSizePickedListener = null;
			}
		} else if (requestCode == ActivityResultCodes.POSTER_REQUEST_CODE && resultCode == ActivityResultCodes.POSTER_RESULT_CODE) {
			PrintItem printItem = (PrintItem) data.getSerializableExtra("POSTER_PRINTITEM_EXTRA");

			if (mSizePickedListener != null) {
				mSizePickedListener.onNewSizePicked(printItem);
				CartAnalytics.trackAddSizeSelected(printItem.getPrintProduct());
				mSizePickedListener = null;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open size picker before it may leave the screen.
		if (mSizePickerView.isFullyVisible()) {
			mSizePickerView.animateOut();
		} else {
			super.onBackPressed();
		}
	}

	public void onBottomBarClicked() {
		PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
		// Checkout is blocked only when the raw total exceeds the cap and there is no discounted
		// total or that also exceeds it. With a cap of 200 and a total of 250, a discounted total
		// of 180 proceeds, while 220 shows the limit message.
		int totalMaxPrice = PickupPartnerManager.INSTANCE.getTotalMaxPrice();
		if (printOrderMulti.computeTotal() > totalMaxPrice && (printOrderMulti.getDiscountedTotal() == null
				|| printOrderMulti.getDiscountedTotal() > totalMaxPrice)) {

			String priceString = ToolString.getCurrencyPrice(printOrderMulti.getCountry(), (double) totalMaxPrice);
			String message = getResources().getString(R.string.order_preview_amount_limit_reached) + priceString;
			DialogManager.showMessage(activity, message);

		} else {
			goToNextActivity();
		}
	}

	@Override
	public void onCouponCheckStarted() {
		// An open loading dialog is dismissed before a new one is created, so only one is tracked;
		// an IllegalArgumentException from dismiss is recorded rather than thrown.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			try {
				mLoadingDialog.dismiss();
			} catch (IllegalArgumentException e) {
				com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		mLoadingDialog = DialogManager.showLoadingDialog(this, "Applying coupon...", false);
	}

	@Override
	public void onCouponInvalid(int nbCouponError, String couponErrorMessage, String defaultErrorMessage, CouponResponse couponResponse) {
		timber.log.Timber.d("onCouponInvalid() called with: nbCouponError = [" + nbCouponError
				+ "], couponErrorMessage = [" + couponErrorMessage + "], defaultErrorMessage = [" + defaultErrorMessage + "]");

		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		// When the response offers promoted coupons, that screen replaces the error dialog.
		if (couponResponse != null && couponResponse.promotedCoupons != null && couponResponse.promotedCoupons.size() != 0) {
			PromotedCouponActivity.startActivity(this, couponResponse);
			return;
		}

		DialogManager.showFinalCouponInvalidDialog(this, defaultErrorMessage);
	}

	@Override
	public void onCouponValid(int percentage) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		// An all-free coupon shows its maximum order instead of a percentage.
		if (CouponManager.isAllFreeCoupon()) {
			DialogManager.showAllFreeCouponValidDialog(this, CouponManager.getMaxOrderForCoupon());
		} else {
			DialogManager.showCouponValidDialog(this, percentage);
		}

		updateCouponText();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is undone in onDestroy; a non-tablet layout locks the screen to
		// portrait.
		Cart.INSTANCE.enteredCart();
		org.greenrobot.eventbus.EventBus.getDefault().register(this);

		boolean isTablet = getResources().getBoolean(R.bool.bb_bottom_bar_is_tablet_mode);
		if (!isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		DeeplinkManager.trackCampaignId("cart");
	}

	@Override
	protected void onDestroy() {
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**************************** EVENT BUS ****************************/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String message) {
		// A refresh may have emptied the selection, in which case the cart closes after redrawing.
		if ("refresh_selection".equals(message)) {
			// update cart view
			renderCart();

			if (Cart.INSTANCE.getNbSelected() <= 0) {
				finish();
			}
		} else if ("cart_show_low_quality_warning".equals(message)) {
			DialogManager.showInfoResolutionWarningCropDialog(this);
		} else if ("coupon_changed".equals(message)) {
			updateCouponText();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BookItemClickedBusEvent event) {
		PrintItem printItem = event.getPrintItem();
		// Items whose app is APP.QUARERA cannot be previewed, so a toast is shown instead of
		// opening the book preview.
		if (printItem.getApp().equals(APP.QUARERA)) {
			ToastManager.toast("Sorry, you cannot preview a book from a reorder.");
			BookAnalytics.trackPreviewOfReorder();
		} else {
			BookPreviewActivity_.intent(this)
					.mPrintItem(printItem)
					.start();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PosterUpsaleClickedBusEvent event) {
		Photo photo = event.getPhoto();
		CartAnalytics.trackPosterUpsaleClicked();
		PosterCropActivity.start(this, photo, true);
	}

	/**
	 * Does nothing when a PrintItem is reported to this activity directly.
	 */
	@Override
	public void onNewSizePicked(PrintItem printItem) {
	}

	@Override
	public void onNewSizePicked(PrintProduct printProduct) {
		// Canvas and poster sizes first open a crop screen for the stored photo, keeping the
		// listener until onActivityResult; other products go straight to the listener, which is
		// then cleared. The photo is cleared in every branch, after the crop screen has received
		// it.
		if (printProduct.isCanvas()) {
			CanvasCropActivity.startForResult(this, mSizePickedPhoto);
			CartAnalytics.trackOpenCanvas();
		} else if (printProduct.isPoster()) {
			PosterCropActivity.startForResult(this, mSizePickedPhoto);
			CartAnalytics.trackOpenPoster();
		} else {
			if (mSizePickedListener != null) {
				CartAnalytics.trackAddSizeSelected(printProduct);
				mSizePickedListener.onNewSizePicked(printProduct);
				mSizePickedListener = null;
			}
		}

		mSizePickedPhoto = null;
	}

	@Override
	public void onNewSizeTapped(Photo photo, List<? extends PrintProduct> productList, CartAdapter.NewSizePickedListener listener) {
		// Stores the pending listener and photo before showing the picker, which reports back to
		// this activity.
		mSizePickedListener = listener;
		mSizePickedPhoto = photo;

		mSizePickerView.setUp(productList, this);
		CartAnalytics.trackAddSizeClicked();
	}

	@Override
	protected void onStop() {
		AutoEnhanceManager.cancel();
		super.onStop();
	}

	@Override
	protected void onUserResume(boolean firstTimeResume) {
		super.onUserResume(firstTimeResume);

		// finish does not return early, so the order preview is still tracked.
		if (Cart.INSTANCE.getNbSelected() <= 0) {
			finish();
		}

		AppAnalytics.trackUserOrderPreview();
	}

	protected void renderCart() {
		if (mCartView != null) {
			mCartView.updateCart();
		}
	}

	/**
	 * Persists the percentage under "discount_percent"; 100 shows "Free Order", and 25 shows "25%
	 * off".
	 */
	public void setCouponText(int discountPercent) {
		SharedPreferencesManager.setIntProperty("discount_percent", discountPercent);

		if (discountPercent == 100) {
			mApplyCouponButton.setText("Free Order");
		} else {
			mApplyCouponButton.setText(discountPercent + "% off");
		}
	}

	@Override
	public void setScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	public void updateCouponText() {
		// With a coupon the button opens the edit dialog; without one it is made clickable and
		// enabled again and opens the apply dialog.
		if (CouponManager.getDiscountPercentage() != null) {
			setCouponText(CouponManager.getDiscountPercentage());
			mApplyCouponButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEditCouponDialog();
				}
			});
		} else {
			mApplyCouponButton.setClickable(true);
			mApplyCouponButton.setText("Apply coupon");
			mApplyCouponButton.setEnabled(true);

			mApplyCouponButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showApplyCouponDialog();
				}
			});
		}
	}
}
