/*
 * Shows one print order as a compound view: a price line per product, the total with any coupon
 * discount, the pickup store, and, once the order has left the cart, its status text, upload
 * progress, status steps and feedback form. The constructor finds the child views, attaches click
 * handlers that depend on whether the order is new, and calls setPrintOrderMulti, which loads the
 * promise date and store and then calls render. Coupon requests, rating submission and
 * error-message loading run in the background and call render when they finish; render always runs
 * on the UI thread. While an order is still uploading, render schedules itself again every second,
 * and upload events from the EventBus refresh the progress bar between those passes.
 */
package com.quarera.android.ui;


import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarera.android.Quarera;
import com.quarera.android.service.OrderService;
import com.quarera.android.service.UploadGaeService;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Orders;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Stores;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.interfaces.DestroyView;
import com.quarera.android.ui.interfaces.ResumeView;
import com.quarera.android.widget.ProgressView;
import com.quarera.android.widget.RatingView;
import com.quarera.android.widget.dialog.CouponDialog;
import com.quarera.android.widget.dialog.SizeQtyDialog;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EView
public class OrderSummaryView extends LinearLayout implements ResumeView, DestroyView {
	private static final Logger LOG = LoggerFactory.getLogger(OrderSummaryView.class);

	/**
	 * The order being shown. The coupon handlers, render and the status logic all read and change
	 * this same object.
	 */
	PrintOrderMulti printOrderMulti;
	PrintStore printStore;
	Date promiseDate;
	/**
	 * True while a coupon request is in flight, so that render shows a placeholder instead of a
	 * total.
	 */
	boolean loadingCoupon = false;
	/**
	 * Fetched from the server at most once per process, after the first coupon failure, and shared
	 * by every instance.
	 */
	static String defaultCouponMessage;
	/**
	 * Static count of coupon attempts in a row that ended with no discounted total, across all
	 * instances; a success resets it to 0.
	 */
	static int nbCouponErrorShow = 0;

	/**
	 * Static map of error code to message. It is filled lazily by render for permanently failed
	 * orders and merged with server results by getErrorMessages, always under the class lock.
	 */
	static Map<String, String> errorMessages;

	TextView errorMessageView;
	/**
	 * The last coupon error to display, or null; applyCoupon clears it at the start of each
	 * request.
	 */
	String couponErrorMessage;
	TextView orderStatusDescriptionView;
	TextView submitStatusDescriptionView;
	TextView locationDescriptionView;
	LinearLayout containerLayout;
	ViewGroup statusStepsContainer;
	View pickupContainerLayout;
	View submitStatusContainer;
	TextView oldTotalView;
	TextView totalPriceView;
	TextView referralView;
	ProgressView uploadStatusView;
	View statusContainerLayout;

	RatingView ratingView;
	TextView ratingCommentView;
	View feedbackContainerLayout;
	View commentContainerLayout;
	View referralContainer;
	View submitButton;

	/**
	 * After the size and quantity dialog reports a change, a coupon that is already applied is
	 * requested again, because its discounted total was computed for the old quantities.
	 */
	View.OnClickListener editSizeQtyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Analytics.trackButtonClick(v);
			SizeQtyDialog sizeQtyDialog = new SizeQtyDialog(getActivity(), new Utils.Callback<Boolean>() {
				@Override
				public void onResult(Boolean result) {
					if (result) {
						if (printOrderMulti.getDiscountedTotal() != null) {
							applyCoupon(printOrderMulti.getRequestedCoupon());
						}
					}
				}
			});
			sizeQtyDialog.show();
		}
	};

	/**
	 * The dialog is pre-filled with the previous coupon. All whitespace is stripped from the
	 * entry, so a code typed as "AB 12" is sent as "AB12".
	 */
	View.OnClickListener couponClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Analytics.trackButtonClick(v);
			CouponDialog couponDialog = new CouponDialog(getActivity(), new Utils.Callback<String>() {
					@Override
					public void onResult(String result) {
						String cleaned = result.replaceAll("\\s", ""); //remove spaces
						printOrderMulti.setRequestedCoupon(cleaned);
						applyCoupon(cleaned);
					}
					}, printOrderMulti.getRequestedCoupon());

			couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			couponDialog.show();
		}
	};

	/**
	 * Inflates the layout into this view and finds the children. With a null order only the phone
	 * and map handlers are set, and the view neither renders nor registers for events.
	 */
	public OrderSummaryView(Context context, AttributeSet attrSet, PrintOrderMulti printOrderMulti) {
		super(context, attrSet);
		setOrientation(VERTICAL);
		View view = inflate(context, R.layout.order_summary_view, this);
		uploadStatusView = view.findViewById(R.id.upload_status);
		totalPriceView = view.findViewById(R.id.total_price);
		oldTotalView = view.findViewById(R.id.old_total_price);
		// Adds strike-through to the existing paint flags so the old total shows as crossed out
		// next to the discounted one.
		oldTotalView.setPaintFlags(oldTotalView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		errorMessageView = view.findViewById(R.id.error_message);
		referralView = view.findViewById(R.id.referral);
		containerLayout = view.findViewById(R.id.container);
		ratingView = view.findViewById(R.id.ratings);
		statusContainerLayout = view.findViewById(R.id.order_status_container);
		feedbackContainerLayout = view.findViewById(R.id.order_feedback_container);
		commentContainerLayout = view.findViewById(R.id.comment_container);
		pickupContainerLayout = view.findViewById(R.id.pickup_location_container);
		locationDescriptionView = view.findViewById(R.id.location_description);
		submitStatusDescriptionView = view.findViewById(R.id.submit_status_description);
		submitStatusContainer = view.findViewById(R.id.submit_status);

		view.findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackButtonClick(v);
				if (printStore != null) {
					String phone = printStore.getPhone();
					// ACTION_DIAL only opens the dialer with the store's number filled in; it does
					// not place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
					getActivity().startActivity(intent);
				}
			}
		});

		View.OnClickListener addressClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackButtonClick(v);
				if (printStore != null) {
					// Builds a maps query with the store's coordinates, and puts the address in
					// parentheses as the pin label.
					String uri = "http://maps.google.com/maps?q=loc:" + printStore.getLatitude() + "," + printStore.getLongitude() + " (" + printStore.getAddress() + ")";
					LOG.debug("on map click, open " + uri);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					getContext().startActivity(intent);
				}
			}
		};

		view.findViewById(R.id.map_click_interceptor).setOnClickListener(addressClickListener);
		locationDescriptionView.setOnClickListener(addressClickListener);

		referralContainer = view.findViewById(R.id.referral_container);
		submitButton = view.findViewById(R.id.submit_button);
		ratingCommentView = view.findViewById(R.id.rating_comment);

		if (printOrderMulti != null) {
			// Only a new order can change its sizes or quantities or take a coupon. Orders that
			// are already placed get the rating, referral and cancel handlers instead.
			if (printOrderMulti.isNew()) {
				view.findViewById(R.id.edit_size_qty).setOnClickListener(editSizeQtyClickListener);
				view.findViewById(R.id.coupon).setOnClickListener(couponClickListener);
				// Until the preview_aknowledged property is set, the preview description slides
				// open two seconds after the view is built.
				if (!Utils.getBooleanProperty("preview_aknowledged")) {
					Quarera.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							expand(findViewById(R.id.preview_description));
						}
					}, 2000);
				}
			}
			else {
				view.findViewById(R.id.size_coupon_container).setVisibility(GONE);
				ratingView.setOnRatingChangeListener(new RatingView.OnRatingChangeListener() {
					@Override
					public void onRatingChange(int rating) {
						// The first rating change reveals the comment box; later changes leave it
						// as it is.
						if (commentContainerLayout.getVisibility() == GONE) {
							expand(commentContainerLayout);
						}
					}
				});
				submitButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Analytics.trackButtonClick(v);
						submitRating();
					}
				});

				referralView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Analytics.trackButtonClick(v);
						Utils.inviteFriend(getActivity());
						}
						});
				view.findViewById(R.id.submit_cancel_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Analytics.trackButtonClick(v);
						PrintOrderMulti order = printOrderMulti;
						// Cancelling is allowed only while the status is before posted in the
						// ORDER_STATUS order and the service is not submitting the order right
						// now. Otherwise the user is told it was already submitted and the view
						// refreshes.
						if (order.getStatus().ordinal() < ORDER_STATUS.posted.ordinal() && !OrderService.isSubmitting(order)) {
							order.setStatus(ORDER_STATUS.created);
							Orders.remove(order);
							// If the cart is empty the whole order becomes the cart again.
							// Otherwise its items, and any failed items, are selected inside the
							// existing cart.
							if (Cart.getPrintOrderMulti() == null) {
								Cart.setPrintOrderMulti(order);
							} else {
								Cart.INSTANCE.selectAll(order.getPrintItems());
								List<PrintItem> failedPrintItems = order.getFailedPrintItems();
								if (failedPrintItems != null) {
									Cart.INSTANCE.selectAll(failedPrintItems);
								}
							}
							Utils.toast("Your order has been added back to the cart");
							AbstractActivity.finishAllActivities();
						} else {
							Utils.toast("Your order has already been submitted");
							render();
						}
					}
				});
			}
			statusStepsContainer = view.findViewById(R.id.status_steps_container);
			orderStatusDescriptionView = view.findViewById(R.id.order_status_description);

			// An order that is still only validated locally and has failed to submit before gets
			// its last retry time reset to 0 before the submission service is woken.
			if (printOrderMulti.getNbSubmissionError() > 0 && printOrderMulti.getStatus() == ORDER_STATUS.validated_locally) {
				LOG.info("forcing resubmission: " + printOrderMulti);
				printOrderMulti.setLastRetrySubmission(0L);
				OrderService.wake();
			}
			setPrintOrderMulti(printOrderMulti);
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Runs on a worker thread because it makes a blocking RPC. A rating of 0 and a blank comment
	 * are left out, and if both are left out nothing is sent and the form stays open.
	 */
	@Background
	void submitRating() {
		List<Action> actions = new ArrayList<>();

		if (ratingView.getRating() > 0) {
			actions.add(new Action(Action.TYPE.ADD, ratingView.getRating(), PrintOrderMulti.class, PrintOrderMulti.FIELD.rating, printOrderMulti.getId()));
		}
		if (ToolString.isNotBlank(ratingCommentView.getText())) {
			actions.add(new Action(Action.TYPE.ADD, ratingCommentView.getText().toString(), PrintOrderMulti.class, PrintOrderMulti.FIELD.ratingComment,  printOrderMulti.getId()));
		}
		if (!actions.isEmpty()) {
			// collapse is a UI-thread method, so the form starts hiding before the RPC returns.
			collapse(feedbackContainerLayout);
			List<Action> resultActions = RPC.getRpcService().doActions(JCLASS.PrintOrderMulti, actions);
			if (resultActions != null) {
				// Only values the server sends back are copied onto the local order. The submitted
				// orders are then persisted, so render hides the form once a rating is present.
				for (Action action : resultActions) {
					if (action.getField(0) == PrintOrderMulti.FIELD.rating) {
						printOrderMulti.setRating((Integer) action.getObject());
					} else if (action.getField(0) == PrintOrderMulti.FIELD.ratingComment) {
						printOrderMulti.setRatingComment((String) action.getObject());
					}
				}
				Orders.persistSubmittedOrders();
			}
			render();
		}
	}

	/**
	 * Slides a view open from zero height to its natural height. The view must have a parent,
	 * because it is measured at exactly the parent's width with no limit on height.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void expand(final View v) {
		if (v != null) {
			v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			final int targetHeight = v.getMeasuredHeight();

			v.getLayoutParams().height = 0;
			v.setVisibility(View.VISIBLE);
			Animation a = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					// On the last frame the height goes back to WRAP_CONTENT, so later changes to
					// the content can still resize the view.
					v.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
					v.requestLayout();
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			// The duration is 1 ms per density-independent pixel. For example, a 300 px target at
			// density 2 animates for 150 ms.
			a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
			v.startAnimation(a);
		}
	}

	/**
	 * Shrinks a view from its current measured height to nothing and marks it GONE on the last
	 * frame. It uses the same 1 ms per dp timing as expand.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void collapse(final View v) {
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1f) {
					v.setVisibility(View.GONE);
				}
				else {
					v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
		v.startAnimation(a);
	}

	/**
	 * The view's context must be an AbstractActivity; the dialogs, the dial intent and the paused
	 * check in renderIn all depend on it.
	 */
	private AbstractActivity getActivity() {
		return (AbstractActivity) getContext();
	}

	/**
	 * Replaces the order and redraws. updateFields must run first, because render reads the
	 * promise date and store that it sets.
	 */
	public void setPrintOrderMulti(PrintOrderMulti printOrderMulti) {
		this.printOrderMulti = printOrderMulti;
		updateFields();
		render();
	}

	void updateFields() {
		this.promiseDate = printOrderMulti.getPromiseTimeDisplayDate();
		if (ToolString.isNotBlank(printOrderMulti.getStoreId())) {
			// The store returned right away is used at once. If the callback later delivers a
			// store, it replaces that one and triggers another render.
			printStore = Stores.getStore(printOrderMulti.getStoreId(), new Utils.Callback<PrintStore>() {
				@Override
				public void onResult(PrintStore result) {
					printStore = result;
					render();
				}
			});
		}
	}

	/**
	 * Runs off the UI thread. The server's messages are merged into the static map under the class
	 * lock and saved as a property so later launches start with them. Any failure is only logged.
	 */
	@Background
	void getErrorMessages() {
		try {
			Map<String, String> messages = RPC.getRpcService().getErrorMessages();
			// Render holds this same lock while it fills and reads the map, so a merge waits until
			// that read is finished.
			synchronized (OrderSummaryView.class) {
				errorMessages.putAll(messages);
				Utils.setMapProperty("error_messages", errorMessages);
			}
			render();
		}
		catch (Throwable t) {
			LOG.error(ToolException.stack2string(t));
		}
	}

	/**
	 * Asks the server to price the order's quantities with the coupon. A blank code does nothing
	 * at all, so the previous discount stays as it is.
	 */
	@Background
	void applyCoupon(String requestedCoupon) {
		if (ToolString.isNotBlank(requestedCoupon)) {
			loadingCoupon = true;
			Double total = null;
			printOrderMulti.setRequestedCoupon(requestedCoupon);
			couponErrorMessage = null;
			// This first render shows "applying coupon..." and hides any earlier coupon error
			// before the blocking call starts.
			render();
			try {
				HashMap<String, Number> productQuantities = printOrderMulti.getQuantitiesByProductId();
				Map<String, Object[]> results = RPC.getRpcService().applyPrintCoupon3(requestedCoupon, productQuantities);
				Double serverTotalPrice = null;
				if (results != null && !results.isEmpty()) {
					// Each product's result holds a price in slot 0, an amount subtracted from it
					// in slot 1, and an error message in slot 2. For example, two results [10.0,
					// 2.0, null] and [5.0, 0.0, null] give a server total of 15 and a discounted
					// total of 13. One null result or one error stops the loop and leaves no
					// discount.
					for (String productId : results.keySet()) {
						Object[] result = results.get(productId);
						LOG.debug("result for " + PrintProductManager.get(productId) + " : " + Arrays.toString(result));
						if (result == null) {
							total = null;
							couponErrorMessage = "Failed to apply coupon '" + requestedCoupon + "'";
							break;
						} else if (result[2] != null) { //error message
							couponErrorMessage = (String) result[2];
							total = null;
							break;
						} else {
							if (serverTotalPrice == null) {
								serverTotalPrice = 0d;
							}
							serverTotalPrice += (Double) result[0];
							if (total == null) {
								total = 0d;
							}
							total += ((Double) result[0] - (Double) result[1]);
						}
					}
					// The server's undiscounted sum is compared with the local total only after
					// both are formatted as prices, and a mismatch is just logged.
					if (serverTotalPrice != null && !ToolString.formatPrice(serverTotalPrice).equals(ToolString.formatPrice(printOrderMulti.getTotal()))) {
						LOG.warn("serverTotalPrice=" + serverTotalPrice + " != totalPrice=" + printOrderMulti.getTotal());
					}
				} else {
					// An empty or null result map leaves the total null, which counts as a
					// failure, but no error message is set for it.
					LOG.error("empty coupon result : " + results);
				}
			} catch (Throwable ex) {
				total = null;
				couponErrorMessage = "Failed to apply coupon '" + requestedCoupon + "'";
				LOG.error(ToolException.stack2string(ex));
			} finally {
				loadingCoupon = false;
				printOrderMulti.setDiscountedTotal(total);
				if (total != null) {
					nbCouponErrorShow = 0;
				}
				else {
					nbCouponErrorShow ++;
					if (defaultCouponMessage == null) {
						try {
							// The fallback contact message is fetched once, on the first failure,
							// and kept in the static field for every later render.
							defaultCouponMessage = RPC.getRpcService().getDefaultCouponMessage();
						} catch (Throwable e) {
							LOG.error(ToolException.stack2string(e));
						}
					}

				}
				render();
			}
		}
	}

	@UiThread(propagation = UiThread.Propagation.REUSE)
	void render() {
		errorMessageView.setVisibility(GONE);
		oldTotalView.setVisibility(GONE);
		containerLayout.removeAllViews();
		Map<String, Number> totals = printOrderMulti.getQuantitiesByProductId();
		// Rows follow the PrintProductManager.getAllPrintProducts() order. Only products with a quantity get
		// a row.
		for (PrintProduct printProduct : PrintProductManager.getAllPrintProducts()) {
			Number total = totals.get(printProduct.getId());
			if (total != null) {
				View view = View.inflate(getContext(), R.layout.order_summary_item_view, null);
				TextView title = view.findViewById(R.id.title);
				title.setText(printProduct.getDisplaySize() + " prints:");
				TextView description = view.findViewById(R.id.description);
				// For example, a quantity of 4 at a price of 0.5 gives a line of $ plus the
				// formatted 2.0, followed by a breakdown. A quantity of 1 gets no breakdown.
				double sizeTotal = total.doubleValue() * printProduct.getPrice();

				String totalDesc = "$" + ToolString.formatPrice(sizeTotal);
				if (total.intValue() > 1) {
					totalDesc += " (" + total + " × $" + printProduct.getPrice() + ")";
				}
				description.setText(totalDesc);
				containerLayout.addView(view);
			}
		}

		List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
		// Failed uploads get their own line at $0 so the user can see how many items were dropped.
		if (failedPrintItems != null && !failedPrintItems.isEmpty()) {
			View view = inflate(getContext(), R.layout.order_summary_item_view, null);
			TextView title = view.findViewById(R.id.title);
			title.setText("Failed uploads:");
			TextView description = view.findViewById(R.id.description);
			String totalDesc = "$0";
			totalDesc += " (" + failedPrintItems.size() + " × $0)";
			description.setText(totalDesc);
			containerLayout.addView(view);
		}

		if (loadingCoupon) {
			totalPriceView.setText("applying coupon...");
		}
		else {
			String orderTotalDesc;
			if (printOrderMulti.getDiscountedTotal() != null) {
				orderTotalDesc = "$" + ToolString.formatPrice(printOrderMulti.getDiscountedTotal());
				oldTotalView.setText("$" + ToolString.formatPrice(printOrderMulti.getTotal()));
				oldTotalView.setVisibility(VISIBLE);
			}
			else {
				orderTotalDesc = "$" + ToolString.formatPrice(printOrderMulti.getTotal());
				if (couponErrorMessage != null) {
					// The first two failures in a row show only the error. From the third on, the
					// server's default message, or built-in contact text, is added after it.
					if (nbCouponErrorShow <= 2) {
						errorMessageView.setText(couponErrorMessage);
					}
					else {
						errorMessageView.setText(couponErrorMessage + "\n" + (defaultCouponMessage == null ? "You can contact us by using the Help button in the menu if you need more infos." : defaultCouponMessage));
					}
					errorMessageView.setVisibility(VISIBLE);
				}

			}
			totalPriceView.setText(orderTotalDesc);
		}

		if (printStore != null) {
			pickupContainerLayout.setVisibility(VISIBLE);
			String locationDescription = WordUtils.capitalizeFully(printStore.getAddress()) + "\n";
			locationDescription += WordUtils.capitalizeFully(printStore.getCity()) + ", " + printStore.getState() + " " + printStore.getZipCode();
			locationDescriptionView.setText(locationDescription);
		} else {
			pickupContainerLayout.setVisibility(GONE);
		}

		boolean showStatusSteps = true;
		referralContainer.setVisibility(GONE);
		// A new order has no status section. The referral banner is shown only for placed orders,
		// and only when the user has a referral code.
		if (printOrderMulti.isNew()) {
			statusContainerLayout.setVisibility(View.GONE);
		}
		else {
			statusContainerLayout.setVisibility(View.VISIBLE);
			if (ToolString.isNotBlank(Users.getUser().getReferralCode())) {
				referralContainer.setVisibility(View.VISIBLE);
				referralView.setText(
						Html.fromHtml(
								"Invite a friend to try Photo Print and both of you will enjoy 50% OFF on your next order. Just give your friend your referral coupon code: <b>"
										+ Users.getUser().getReferralCode().toUpperCase(Locale.US) + "</b>"));
			}

			int statusNb = 1;
			ORDER_STATUS status = printOrderMulti.getStatus();
			Date now = new Date();
			if (status == ORDER_STATUS.posted && promiseDate != null ) {
				// promised more than two hours ago: assume the order is ready
				if (promiseDate.before(ToolDate.addMillisec(now, -7200000))) {
					status = ORDER_STATUS.ready_for_pickup;
				}
			}

			// The comparisons with ordinal() depend on the order in which ORDER_STATUS declares
			// its values. Anything before persisted counts as still uploading or waiting to be
			// submitted.
			if (status.ordinal() < ORDER_STATUS.persisted.ordinal()) {
				submitStatusContainer.setVisibility(VISIBLE);
				double currentProgress = UploadGaeService.getCurrentProgress(printOrderMulti);
				uploadStatusView.setProgress(currentProgress);
				if (currentProgress >= 100) {
					uploadStatusView.setVisibility(GONE);
					submitStatusDescriptionView.setText("Submitting order to your selected Walgreens store in " + ToolString.formatDuration(printOrderMulti.getWaitUntilSubmission()));
				}
				else {
					uploadStatusView.setVisibility(VISIBLE);
					submitStatusDescriptionView.setText("Submitted orders will no longer be cancellable");
				}
				// Schedules the next pass one second later. Render keeps scheduling itself this
				// way until the status reaches persisted or the activity is paused.
				renderIn(1000);
			}
			else {
				uploadStatusView.setVisibility(GONE);
				submitStatusContainer.setVisibility(GONE);
			}

			String description;
			// statusNb picks the step that gets highlighted: 1 by default, 2 for posted, persisted
			// and failed, and 3 for ready_for_pickup. Paid and permanently failed orders hide the
			// steps.
			switch (status) {
				case paid:
					if (printOrderMulti.getRating() != null) {
						description = "Your feedback has been received. Thank you!\n\nIf you want to contact us about this order, please use the Help button in the menu.";
					} else {
						description = "Your order has been picked up.\n\nIf you had any issue with this order, please let us know by using the Help button in the menu.";
					}
					showStatusSteps = false;
					break;
				case ready_for_pickup:
					description = "Your order is ready. Make sure to check the quality of the prints in the store.\n\nIf you have any issue with this order, please let us know by using the Help button in the menu.";
					statusNb = 3;
					break;
				case posted:
				case persisted:
					description = "Your order is being processed by Walgreens. You will receive an email from Walgreens at " + printOrderMulti.getEmail() + " as soon as your order is ready.\n\nIf you have any issue with this order, please let us know by using the Help button in the menu.";
					statusNb = 2;
					break;
				case validated_locally:
					description = "Your order is being uploaded in the background. Feel free to use other apps or order other prints while this order is being processed. You will receive an email from Walgreens at " + printOrderMulti.getEmail() + " as soon as your order is ready.";
					description += "\n\nTips: Whenever possible, use Wifi or 4G network: your photos will be uploaded faster and more reliably.";
					break;
				case failed:
					description = "We are having some technical issues. Your order will be processed as soon as we resolve those issues.\n\nIf you need more infos, please use the Help button in the menu to contact us.";
					statusNb = 2;
					break;
				case failed_permanently:
					description = null;
					if (printOrderMulti.getErrorCode() != null) {
						String errorCode = printOrderMulti.getErrorCode().toString();
						synchronized (OrderSummaryView.class) {
						// The static map is loaded from saved properties only the first time it is
						// needed. A missing code or an empty map starts a background fetch, and
						// built-in messages for two codes are used when nothing was saved.
						if (errorMessages == null) {
							errorMessages = Utils.getMapProperty("error_messages");
							if (errorMessages.isEmpty() || !errorMessages.containsKey(errorCode)) {
								getErrorMessages();
							}
							if (errorMessages.isEmpty()) {
								errorMessages.put("905", "Unfortunately, your photos could not be uploaded. This often happens when the network is not good enough. You can try submitting a new order (see 'Reorder Failed Uploads' button in the menu). Just make sure you are on a fast network like Wifi or 4G.");
								errorMessages.put("902", "Unfortunately, your order could not be submitted. This often happens when the network is not good enough. You can try submitting a new order (see 'Reorder Prints' button in the menu). Just make sure you are on a fast network like Wifi or 4G.");
							}
						}
						// This lookup reads only what is in the map right now. A message fetched
						// in the background shows up on the render that getErrorMessages triggers.
						description = errorMessages.get(errorCode);
						}
					}
					if (description == null) {
						description = "Unfortunately, some technical issues prevented your order to be processed.";
					}
					description += "\n\nIf you need more infos, please use the Help button in the menu to contact us.";
					showStatusSteps = false;
					break;
				default:
					description = "Your order could not be found in our records.\n\nIf you need more infos, please use the Help button in the menu to contact us.";
					break;
			}

			// The failed-upload note is added for any status before failed_permanently in the
			// ORDER_STATUS order.
			if (failedPrintItems != null && !failedPrintItems.isEmpty() && status.ordinal() < ORDER_STATUS.failed_permanently.ordinal()) {
				description += "\n\nSome of your photos failed to upload. This often happens when the network is not good enough. You can try reordering those photos (see 'Reorder Failed Uploads' button in the menu). Just make sure you are on a fast network (for example Wifi or 4G).";
			}

			// The feedback form is shown only for paid orders that have no rating yet.
			if (status == ORDER_STATUS.paid && printOrderMulti.getRating() == null) {
				feedbackContainerLayout.setVisibility(VISIBLE);
			} else {
				feedbackContainerLayout.setVisibility(GONE);
			}

			// The status used here may already have been moved to ready_for_pickup, which then
			// skips the pickup estimate. The estimate is shown only while the promise date is
			// still in the future.
			if (promiseDate != null && status.ordinal() <= ORDER_STATUS.posted.ordinal()) {
				try {
					if (promiseDate.after(now)) {
						description += "\n\nEstimated Pickup Time:\n" + PrintStore.formatDisplayDate(promiseDate);
						if (status.ordinal() <= ORDER_STATUS.validated_locally.ordinal()) {
							description += "\n\nNote: This is an estimation only. Depending on how fast your network can upload your photos, how many customers are also printing their photos, your order may be ready earlier or later. Just check your " + printOrderMulti.getEmail() + " inbox for an email titled 'Your Photo Order Is Ready for Pickup'.";
						} else {
							description += "\n\nNote: This is an estimation only. Depending on how many customers are also printing their photos, your order may be ready earlier or later. Just check your " + printOrderMulti.getEmail() + " inbox for an email titled 'Your Photo Order Is Ready for Pickup'.";
						}
					}
				} catch (Throwable t) {
					LOG.error(ToolException.stack2string(t));
				}
			}

			setActivated(statusNb);
			// Comparing with the current text keeps the periodic once-a-second render from setting
			// the same text and logging it again.
			if (description != null && !description.equals(orderStatusDescriptionView.getText())) {
				LOG.debug("printOrderMulti:" + printOrderMulti);
				LOG.debug("description:" + description);
				orderStatusDescriptionView.setText(description);
			}
			statusStepsContainer.setVisibility(showStatusSteps ? VISIBLE : GONE);
		}
	}

	/**
	 * Only the ViewGroup children of the steps container count as steps, so plain separator views
	 * are skipped. For children [group, divider, group, divider, group] and statusNb 2, the group
	 * at index 2 gets the darker colour and the others the lighter one.
	 */
	void setActivated(int statusNb) {
		int childCount = statusStepsContainer.getChildCount();
		int imageNb = 0;
		for (int i = 0; i < childCount; i++) {
			View view = statusStepsContainer.getChildAt(i);
			if (view instanceof ViewGroup) {
				imageNb++;
				ViewGroup container = (ViewGroup) view;
				int stepChildCount = container.getChildCount();
				for (int j = 0; j < stepChildCount; j++) {
					View stepChild = container.getChildAt(j);
					if (stepChild instanceof TextView) {
						TextView textView = (TextView) stepChild;
						textView.setTextColor(getResources().getColor(imageNb == statusNb ? R.color.graymid : R.color.graylite));
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		if (printOrderMulti == null) {
			return;
		}
		// A new order that is not yet persisted and already has a discount is priced again when
		// the screen comes back, and then the view is redrawn.
		if (printOrderMulti != null && printOrderMulti.isNew() && printOrderMulti.getDiscountedTotal() != null && !printOrderMulti.isPersisted()) {
			applyCoupon(printOrderMulti.getRequestedCoupon());
		}
		render();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The EventBus calls this on the main thread. It only updates the progress bar while the bar
	 * is visible; once the upload reaches 100 it redraws after three seconds so the status text
	 * can catch up.
	 */
	public void onEventMainThread(String event) {
		if ("upload_processed".equals(event) || "upload_progress".equals(event)) {
			if (uploadStatusView.getVisibility() == VISIBLE) {
				double currentProgress = UploadGaeService.getCurrentProgress(printOrderMulti);
				uploadStatusView.setProgress(currentProgress);
				if (currentProgress >= 100) {
					renderIn(3000);
				}
			}
		}
	}

	/**
	 * No redraw is scheduled while the activity is paused, which ends the once-a-second loop
	 * started in render until something calls render again.
	 */
	private void renderIn(long delay) {
		if (!getActivity().isPaused()) {
			Quarera.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					render();
				}
			}, delay);
		}
	}
}
