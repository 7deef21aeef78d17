/*
 * Sets up the Adjust SDK at startup, forwards activity resume and pause to it, and sends order
 * events to it. initAdjust builds a sandbox or production config from Config.isDebug(). When
 * reportTracking is true, it adds an attribution listener that sends the attribution fields to the
 * server on a background thread and stores the tracker token. It always adds a deferred-deeplink
 * listener that hands the link to the static handler and logs it. The handler is read only when a
 * deferred link arrives, so setDeeplinkHandler must run before then; a null handler means the link
 * is only logged.
 */
package com.quarera.pixel.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.analytics.referrer.ReferrerAnalytics;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.RPC;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class AdjustManager {
	/**
	 * Shared static handler, possibly null, read on the SDK's deferred-deeplink callback.
	 */
	private static DeeplinkHandler sDeeplinkHandler;

	public interface DeeplinkHandler {
		public boolean handleDeepLinking(Uri deepLink);
	}

	/**
	 * Registered after Adjust.initSdk; activities already resumed before registration produce no
	 * onResume call.
	 */
	private static void bindAdjustCallbacks(Application application) {
		AdjustLifecycleCallbacks adjustLifecycleCallbacks = new AdjustLifecycleCallbacks();
		application.registerActivityLifecycleCallbacks(adjustLifecycleCallbacks);
	}

	/**
	 * referrer is captured by the attribution listener and sent with every attribution report, not
	 * only the first.
	 */
	public static void initAdjust(Application app, boolean reportTracking, final String referrer) {
		ReferrerAnalytics.Companion.trackAdjustInit(reportTracking, referrer);

		final String environment = Config.isDebug() ? AdjustConfig.ENVIRONMENT_SANDBOX
				: AdjustConfig.ENVIRONMENT_PRODUCTION;

		AdjustConfig config = new AdjustConfig(app, Config.getAdjustToken(), environment);
		if (reportTracking) {
			config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
				@Override
				public void onAttributionChanged(final AdjustAttribution attribution) {
					ReferrerAnalytics.Companion.trackAdjustAttributionChanged();
					// reportAdjustTracking is a server call, so it runs on the background executor
					// instead of the thread that delivers the SDK callback.
					org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
							try {
								// An attribution without a tracker token sends nothing and leaves
								// the stored "adjust_tracker" value unchanged.
								if (attribution.trackerToken != null) {
									Map<String, String> data = new HashMap<>();
									data.put("adgroup", attribution.adgroup);
									data.put("campaign", attribution.campaign);
									data.put("clickLabel", attribution.clickLabel);
									data.put("creative", attribution.creative);
									data.put("network", attribution.network);
									data.put("trackerName", attribution.trackerName);
									data.put("trackerToken", attribution.trackerToken);
									data.put("referrer", referrer);

									RPC.getRpcService().reportAdjustTracking(data);
									// The token is saved only after the report call returns; if
									// the report throws, the catch below runs and nothing is
									// stored.
									SharedPreferencesManager.setStringProperty("adjust_tracker",
											attribution.trackerToken);
								}
							} catch (Exception e) {
								// Failures are logged and sent to Crashlytics but not rethrown, so
								// a failed report is not retried here.
								Timber.e(ToolException.stack2string(e));
								FirebaseCrashlytics.getInstance().recordException(e);
							}
						}
					});
				}
			});
		}
		config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
			@Override
			public boolean launchReceivedDeeplink(Uri deeplink) {
				if (sDeeplinkHandler != null) {
					sDeeplinkHandler.handleDeepLinking(deeplink);
				}
				AnalyticsManager.trackAdjustNewInstallDeeplink(deeplink);
				// Returning false tells the Adjust SDK not to open the link itself; the handler's
				// boolean result is ignored.
				return false;
			}
		});
		config.enableSendingInBackground();
		Adjust.initSdk(config);
		bindAdjustCallbacks(app);
	}

	public static void setDeeplinkHandler(DeeplinkHandler deeplinkHandler) {
		sDeeplinkHandler = deeplinkHandler;
	}

	private static void trackEvent(String eventToken) {
		Adjust.trackEvent(new AdjustEvent(eventToken));
	}

	public static void trackOrderCheckout() {
		Adjust.trackEvent(new AdjustEvent(Config.getAdjustKeys().getADJUST_EVENT_ORDER_CHECKOUT()));
	}

	public static void trackOrderPreview() {
		Adjust.trackEvent(new AdjustEvent(Config.getAdjustKeys().getADJUST_EVENT_ORDER_PREVIEW()));
	}

	/**
	 * The amount is attached to the order-placed event in USD, so trackRevenue(12.5) reports 12.5
	 * USD.
	 */
	public static void trackRevenue(double revenueUSD) {
		AdjustEvent adjustEvent = new AdjustEvent(Config.getAdjustKeys().getADJUST_EVENT_ORDER_PLACED());
		adjustEvent.setRevenue(revenueUSD, "USD");
		Adjust.trackEvent(adjustEvent);
	}

	/**
	 * Only resume and pause are forwarded; the other lifecycle methods are empty.
	 */
	private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity activity) {
			Adjust.onResume();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Adjust.onPause();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
