/*
 * Shows an engagement message in a popup pinned to the bottom-left of the current activity,
 * animating between three sizes: small (a size×size square), medium (a full-width strip of height
 * size) and full (a full-width panel with the ok/cancel bar). A static list holds every popup from
 * construction until it is dismissed or its activity is destroyed, so other code can find or tear
 * down popups by activity. After show, an optional timeout shrinks a still-medium popup to small,
 * a tap on the content expands it to full, and the ok/cancel buttons dismiss it and then call the
 * matching listener and record analytics.
 */
package com.quarera.android.widget;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.quarera.android.Quarera;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.EngagementMessage;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopupMessage extends PopupWindow implements OnClickListener, OnDismissListener {

	private static final Logger LOG = LoggerFactory.getLogger(PopupMessage.class);

	/**
	 * Holds popups from construction until onDismiss or onDestroy removes them; it is static, so
	 * lookups work across activities.
	 */
	static List<PopupMessage> popupMessages = new ArrayList<PopupMessage>();

	enum STATE {
		small, medium, full;
	}

	/**
	 * Pixel sizes are scaled once, when the class loads; size is both sides of the small square
	 * and the height of the medium strip.
	 */
	static final int margin = Utils.getScaledSize(8);
	static final int size = Utils.getScaledSize(90);
	/**
	 * Starts as medium because the constructor creates the window size×size and then widens it to
	 * the screen width.
	 */
	STATE state = STATE.medium;
	private EngagementMessage engagementMessage;
	private TextView title;
	private TextView description;
	private ImageView thumb_img;
	private View bottom_bar;

	TextView ok_btn;
	TextView cancel_btn;

	private ColorDrawable colorDrawable;

	ValueAnimator animation;

	private AbstractActivity activity;

	private OnCancelListener onCancelListener;

	private OnConfirmListener onConfirmListener;

	public PopupMessage(EngagementMessage engagementMessage) {
		// Inflates against the current activity; the final false makes the window non-focusable.
		super(View.inflate(AbstractActivity.getCurrentActivity(), R.layout.popup_message_view, null), size, size, false);
		this.engagementMessage = engagementMessage;

		title = getContentView().findViewById(R.id.title);
		title.setText(engagementMessage.getMessage());

		description = getContentView().findViewById(R.id.description);
		description.setText(engagementMessage.getActionMessage());

		getContentView().setOnClickListener(this);

		setWidth(getScreenWidth());
		setAnimationStyle(R.style.MessagePopupAnimation);

		thumb_img = getContentView().findViewById(R.id.thumb_img);

		thumb_img.setThumbable(engagementMessage);

		bottom_bar = getContentView().findViewById(R.id.bottom_bar);

		ok_btn = getContentView().findViewById(R.id.ok_btn);
		cancel_btn = getContentView().findViewById(R.id.cancel_btn);

		setOnDismissListener(this);

		// Registered before show, so activity stays null until show is called.
		popupMessages.add(this);

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first runs onDismiss, which removes this popup from the registry
				// before the listener is called.
				dismiss();
				if (onCancelListener != null) {
					onCancelListener.onCancel();
				}
				Analytics.trackPopupMessageCancel(engagementMessage.getType());
			}
		});
		
		ok_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (onConfirmListener != null) {
					onConfirmListener.onConfirm();
				}
				Analytics.trackPopupMessageOk(engagementMessage.getType());
			}
		});
		
		// White background whose alpha is faded out while shrinking to small.
		colorDrawable = new ColorDrawable(Color.WHITE);
	}

	/**
	 * The timeout is in milliseconds; zero or negative keeps the popup medium until the user acts.
	 */
	public void show(AbstractActivity activity, int timeout) {
		this.activity = activity;
		showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.LEFT, margin, margin);

		if (timeout > 0) {
			description.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Collapses only if still medium, so a popup the user expanded to full stays
					// full.
					if (state == STATE.medium) {
						setState(STATE.small);
					}
				}
			}, timeout);
		}
		Analytics.trackPopupMessageShow(engagementMessage.getType());
	}

	/**
	 * Does nothing if already in newState; otherwise it cancels any running animation and starts a
	 * new one from the window's current size, so an interrupted transition continues from where it
	 * stopped. For example, from width 1000 to a target of 200, at coef 0.25 the width is 1000 +
	 * 0.25 × (200 − 1000) = 800. Failures are logged rather than thrown.
	 */
	void setState(STATE newState) {
		try {
			if (state != newState) {
				if (animation != null) {
					animation.cancel();
				}
				final int target_width;
				final int target_height;
				if (newState == STATE.full) {
					target_width = getScreenWidth();
					target_height = Utils.getScaledSize(300);
					description.setVisibility(View.VISIBLE);
				} else if (newState == STATE.small) {
					target_width = target_height = size;
				} else {// medium
					target_width = getScreenWidth();
					target_height = size;
				}

				final int start_width = getWidth();
				final int start_height = getHeight();

				animation = ValueAnimator.ofFloat(0, 1);
				animation.setDuration(300);

				animation.addUpdateListener(new AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						try {
							Float coef = (Float) animation.getAnimatedValue();
							int newWidth = (int) (start_width + coef * (target_width - start_width));
							int newHeight = (int) (start_height + coef * (target_height - start_height));
							update(newWidth, newHeight);

							// This reads state, which is already set to newState before start, so
							// the fade applies only to transitions into small, with alpha going
							// from 255 at coef 0 down to 0 at coef 1.
							if (state == STATE.small) {
								colorDrawable.setAlpha((int) ((1 - coef) * 255));
								getContentView().setBackgroundDrawable(colorDrawable);
							}
						} catch (Throwable e) {
							try {
								animation.cancel();
								dismiss();
							} catch (Throwable e2) {
							}
						}
					}
				});
				// Medium and full restore the dialog background, replacing the faded white
				// drawable.
				if (newState != STATE.small) {
					getContentView().setBackgroundResource(R.drawable.simple_dialog_bg);
				}

				// Set before start so the update listener sees the new state from its first frame.
				state = newState;
				animation.start();

				// The ok/cancel bar is shown only in full.
				bottom_bar.setVisibility(newState == STATE.full ? View.VISIBLE : View.GONE);
			}

		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	/**
	 * Uses the longer screen side in landscape and the shorter in portrait, minus a margin on each
	 * side; on a 1080×1920 portrait screen this gives 1080 − 2 × margin.
	 */
	int getScreenWidth() {
		Point size = Utils.getScreenSize();
		int sizeScreenMin = Math.min(size.x, size.y);
		int sizeScreenMax = Math.max(size.x, size.y);
		return Quarera.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? sizeScreenMax - margin * 2
				: sizeScreenMin - margin * 2;
	}

	@Override
	public void onClick(View v) {
		// A tap while already full leaves the size unchanged but is still tracked.
		setState(STATE.full);
		Analytics.trackPopupMessageClick(engagementMessage.getType());
	}

	@Override
	public void onDismiss() {
		// This remove finds nothing when onDestroy has already removed the popup through its
		// iterator.
		popupMessages.remove(this);
	}

	/**
	 * Drops popups tied to the destroyed activity, clears their reference and dismisses them.
	 */
	public static void onDestroy(Activity activity) {
		if (!popupMessages.isEmpty()) {
			Iterator<PopupMessage> iter = popupMessages.iterator();
			while (iter.hasNext()) {
				PopupMessage popupMessage = iter.next();
				if (popupMessage.activity == activity) {
					popupMessage.activity = null;
					// Removing through the iterator before dismissing means the remove in
					// onDismiss finds nothing, so the list is not changed behind the iterator.
					iter.remove();
					popupMessage.dismiss();
				}
			}
		}
	}

	/**
	 * Returns the first registered popup whose activity is the current one, or null if none
	 * matches.
	 */
	public static PopupMessage getCurrentPopupMessage() {
		if (!popupMessages.isEmpty()) {
			Iterator<PopupMessage> iter = popupMessages.iterator();
			while (iter.hasNext()) {
				PopupMessage popupMessage = iter.next();
				if (popupMessage.activity == AbstractActivity.getCurrentActivity()) {
					return popupMessage;
				}
			}
		}
		return null;
	}

	public interface OnConfirmListener {
		void onConfirm();
	}
	
	public interface OnCancelListener {
		void onCancel();
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	public void setOnCancelListener(OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	public void setOkText(int resid) {
		ok_btn.setText(resid);
	}
	
	public void setCancelText(int resid) {
		cancel_btn.setText(resid);
	}
	
	/**
	 * A null string hides the cancel button and centers the ok button's text.
	 */
	public void setCancelText(String str) {
		if(str==null) {
			cancel_btn.setVisibility(View.GONE);
			
			ok_btn.setGravity(Gravity.CENTER);
		} else {
			cancel_btn.setText(str);
		}
	}
}
