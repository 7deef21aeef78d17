/*
 * Sends attribution analytics through the reporter, which both static helpers cast to
 * AnalyticsTracker, so any other reporter fails with ClassCastException. The success helper
 * applies a defaulted-argument bitmask, collects status, attribution, an optional adjust map and
 * the referrer into one mutable map, and logs it as a single event; reportStatus records a screen
 * entry instead.
 */
package app.install;

import com.quarera.services.analytics.tracker.Attribution;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import java.util.Map;

public interface AttributionReporter extends ResetState {

   // bit 4 of mask drops adjust, bit 8 drops referrer
   static void reportAttributionSuccess$default(AttributionReporter reporter, String status, Attribution attribution, Map adjust, String referrer, int mask) {
      // A mask of 12 sets both bits, so the event carries no adjust key and an empty referrer.
      if ((mask & 4) != 0) {
         adjust = null;
      }

      if ((mask & 8) != 0) {
         referrer = null;
      }

      AnalyticsTracker tracker = (AnalyticsTracker) reporter;
      Map properties = MapsKt.mutableMapOf(new Pair("status", status), new Pair("attributionInfo", attribution));
      // A null adjust map leaves the key out entirely, while a missing referrer below is still
      // sent as an empty string, so the referrer key is always present.
      if (adjust != null) {
         properties.put("adjust", adjust);
      }

      properties.put("referrer", referrer != null ? referrer : "");
      tracker.logEvent("app_attribution_success", properties);
   }

   static void reportStatus(AttributionReporter reporter, String status) {
      ((AnalyticsTracker) reporter).trackScreenEnter(status, null, null);
   }
}
