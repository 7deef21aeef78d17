/*
 * Base activity that adds a cart icon showing the number of selected photos to the action bar, and
 * opens a cart popup when that icon is tapped. When the user has not acknowledged the
 * "android_rateApp" feature, the "lastDateRate" check passes and at least one order is paid, it
 * also adds a feedback icon that opens a star-rating popup. Registration on the default EventBus
 * lasts from onCreate to onDestroy, so "refresh_selection" events update the count. Both popups
 * share lastPopupDismiss, and the back button closes an open popup before leaving the screen.
 */
package com.quarera.android.ui;


import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarera.android.Quarera;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Dialogs;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.CartPopup;
import com.quarera.android.widget.FeedbackPopup;
import com.quarera.android.widget.PopupMessage;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCartActivity extends AbstractActivity
{
	private static final Logger LOG = LoggerFactory.getLogger(AbstractCartActivity.class);
	
	/**
	 * Static and shared by every instance, so it takes its context from the clicked view rather
	 * than from an activity. It starts the order preview only when at least one photo is selected.
	 */
	static  View.OnClickListener orderpreview = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Analytics.trackButtonClick(v);
			
			if(Cart.getNbSelected() <= 0)
			{
				Utils.toast("Please select some photos");
			}
			else
			{
				OrderPreviewActivity_.intent(v.getContext()).start();
			}
		}
	};
	
	@Override
	protected void afterContentView()
	{
		super.afterContentView();
		
		// Subclass layouts may have no R.id.next view, so the listener is attached only when the
		// view exists.
		View order_preview_button = findViewById(R.id.next);
		if(order_preview_button != null)
		{
			order_preview_button.setOnClickListener(orderpreview);
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The registration is needed for onEventMainThread to receive cart events, and onDestroy
		// removes it.
		EventBus.getDefault().register(this);
	}
	
	/*
	 * Events coming from the cart
	 * 
	 * refresh_selection: selected photos have changed
	 */
	public void onEventMainThread(String event)
	{
		// Any other string is ignored, and calling equals on the literal means a null event cannot
		// throw.
		if("refresh_selection".equals(event))
		{
			renderCart();
		}
	}
	

	//------------------------------------------------------------------------------------------------------------------------------------------
	
	
	View cartActionView;
	TextView cartNbView;
	CartPopup cartPopup;
	View feedbackActionView;
	FeedbackPopup feedbackPopup;
	
	/**
	 * Shows the number of selected photos on the cart icon
	 */
	protected void renderCart()
	{
		// cartNbView is set only once the options menu is built, so an earlier call does nothing;
		// onCreateOptionsMenu calls this again once the view exists.
		if(cartNbView != null)
		{
			cartNbView.setText("" + Cart.getNbSelected());
		}
	}
	
	/**
	 * Time in milliseconds when either popup was last dismissed, compared against 100 ms before a
	 * popup is shown again.
	 */
	protected long lastPopupDismiss = 0;
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		// create cart icon
		createCartMenu(menu);
		
		// create feedback icon if necessary
		createFeedbackMenu(menu);
		
		renderCart();
		
		return true;
	}

	
	View.OnClickListener cartClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Analytics.trackButtonClick(v);
			
			// The popup is created on the first tap and then reused, and it is registered on the
			// EventBus so that it receives cart events; onDestroy unregisters it.
			if(cartPopup == null)
			{
				cartPopup = new CartPopup(activity);
				EventBus.getDefault().register(cartPopup);
				
				cartPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						lastPopupDismiss = System.currentTimeMillis();
					}
				});
			}
			
			// For example, if the popup was dismissed at time t and the click arrives at t+40 ms,
			// 40 is not above 100 and the popup stays closed, so the tap that closed it does not
			// reopen it at once.
			if(System.currentTimeMillis() - lastPopupDismiss > 100)
			{
				cartPopup.show(cartActionView);
			}
		}
	};
	
	private void createCartMenu(Menu menu)
	{
		try
		{
			menu.add(Menu.NONE, R.id.cart_icon, 1, R.id.cart_icon).setActionView(R.layout.menu_item_cart).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			MenuItem cartItem = menu.findItem(R.id.cart_icon);
			cartActionView = cartItem.getActionView();
			cartActionView.setOnClickListener(cartClickListener);
			// The count text view lives inside the menu_item_cart action layout, so it is looked
			// up from the action view.
			cartNbView = cartActionView.findViewById(R.id.cart_nb);
		}

		/*
		 * IMPORTANT: we need really to catch everything here !!!
		 */
		catch(Throwable t)
		{
			LOG.error(ToolException.stack2string(t));
		}
	}

	/**
	 * Static, so the wiggle plays once per process across all activities; the delayed task clears
	 * it.
	 */
	static boolean wiggleFeedbackIcon = true;

	private void createFeedbackMenu(Menu menu)
	{
		try
		{
			boolean showFeedbackIcon = false;
			
			// The icon is shown only when all three conditions hold: the feature is not
			// acknowledged, the "lastDateRate" check passes, and some order has status paid.
			if (!Users.hasAcknowledgeFeature("android_rateApp"))
			{
				if (Utils.wasDoneAgo("lastDateRate", 1296000))
				{
					List<PrintOrderMulti> orders = OrderManager.getOrders();
					ToolDate.sortByDateCreationOrDateImport(orders);

					for (PrintOrderMulti order : orders)
					{
						if (order.getStatus() == ORDER_STATUS.paid)
						{
							showFeedbackIcon = true;
							break;
						}
					}
				}
			}

			if (showFeedbackIcon)
			{
				menu.add(Menu.NONE, R.id.feedback_icon, 1, R.id.feedback_icon).setActionView(R.layout.menu_item_feedback).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				final MenuItem item = menu.findItem(R.id.feedback_icon);
				feedbackActionView = item.getActionView();
				
				if(wiggleFeedbackIcon)
				{
					// The wiggle starts 2000 ms after the menu is built.
					Quarera.getHandler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							wiggleFeedbackIcon = false;
							tada(feedbackActionView).start();
						}
					}, 2000);
				}

				Analytics.trackUXPopupShowIcon();

				feedbackActionView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (feedbackPopup == null)
						{
							feedbackPopup = new FeedbackPopup(activity);

							feedbackPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
							{
								@Override
								public void onDismiss()
								{
									lastPopupDismiss = System.currentTimeMillis();

									// A rating of 0 means the popup closed without a rating, so
									// nothing is stored and the icon stays visible.
									int nbStars = feedbackPopup.getRating();
									if (nbStars > 0)
									{
										// The previous rating is read here, before it is
										// overwritten below, so that the feedback dialog gets both
										// the new and the old value.
										int previousNbStars = (int) Utils.getLongProperty("nbStars");
										Analytics.trackUXPopupOk(nbStars);
										
										// Five stars leads to the rating dialog, and one to four
										// stars leads to the feedback dialog.
										if (nbStars >= 5)
										{
											Dialogs.showRatingDialog(activity);
										}
										else
										{
											Dialogs.showFeedbackDialog(activity, nbStars, previousNbStars);
										}

										Utils.setLongProperty("nbStars", nbStars);
										item.setVisible(false);
										Utils.setLongProperty("lastDateRate", System.currentTimeMillis());
									}
								}
							});

						}

						if (System.currentTimeMillis() - lastPopupDismiss > 100)
						{
							feedbackPopup.show(feedbackActionView);
							Analytics.trackUXPopupShow();
						}
					}
				});
			}
		}
		/*
		 * IMPORTANT: we need really to catch everything here !!!
		 */
		catch(Throwable t)
		{
			LOG.error(ToolException.stack2string(t));
		}
	}

	/**
	 * Uses a shake factor of 3, so the icon rotates between -9 and 9 degrees.
	 */
	public static ObjectAnimator tada(View view)
	{
		return tada(view, 3);
	}

	/**
	 * Builds a 1000 ms animation that the caller must start. Over the first 200 ms the view
	 * shrinks to 0.9 scale, by 300 ms it grows to 1.5 and holds there, and at the end it returns
	 * to 1. Rotation swings by 3 times shakeFactor degrees at each tenth of the run and ends at 0.
	 */
	public static ObjectAnimator tada(View view, float shakeFactor) {

		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.5f),
				Keyframe.ofFloat(.4f, 1.5f),
				Keyframe.ofFloat(.5f, 1.5f),
				Keyframe.ofFloat(.6f, 1.5f),
				Keyframe.ofFloat(.7f, 1.5f),
				Keyframe.ofFloat(.8f, 1.5f),
				Keyframe.ofFloat(.9f, 1.5f),
				Keyframe.ofFloat(1f, 1f)
				);

		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.5f),
				Keyframe.ofFloat(.4f, 1.5f),
				Keyframe.ofFloat(.5f, 1.5f),
				Keyframe.ofFloat(.6f, 1.5f),
				Keyframe.ofFloat(.7f, 1.5f),
				Keyframe.ofFloat(.8f, 1.5f),
				Keyframe.ofFloat(.9f, 1.5f),
				Keyframe.ofFloat(1f, 1f)
				);

		PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(.1f, -3f * shakeFactor),
				Keyframe.ofFloat(.2f, -3f * shakeFactor),
				Keyframe.ofFloat(.3f, 3f * shakeFactor),
				Keyframe.ofFloat(.4f, -3f * shakeFactor),
				Keyframe.ofFloat(.5f, 3f * shakeFactor),
				Keyframe.ofFloat(.6f, -3f * shakeFactor),
				Keyframe.ofFloat(.7f, 3f * shakeFactor),
				Keyframe.ofFloat(.8f, -3f * shakeFactor),
				Keyframe.ofFloat(.9f, 3f * shakeFactor),
				Keyframe.ofFloat(1f, 0f)
				);

		return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// dismiss the pop up if open
		if(cartPopup != null && cartPopup.isShowing())
		{
			cartPopup.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		Analytics.trackBackButtonPressed();
		
		// cart popup has precedence
		if(cartPopup != null && cartPopup.isShowing())
		{
			cartPopup.dismiss();
		}
		else if(PopupMessage.getCurrentPopupMessage() != null)
		{
			PopupMessage.getCurrentPopupMessage().dismiss();
		}
		else
		{
			super.onBackPressed();
		}
	}

	
	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		// The cart popup registers lazily in the click listener, so it is unregistered only when
		// it was created.
		if(cartPopup != null)
		{
			EventBus.getDefault().unregister(cartPopup);
		}
		
		super.onDestroy();
	}
}
