/*
 * Singleton that reports color filter use to analytics. Each method builds one named event and
 * pushes it through the static push of the shared analytics manager: one event when the filter is
 * reset, another when black and white is set.
 */
package com.quarera.common.tool;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public final class FilterAnalytics extends AnalyticsManager {
  public static final FilterAnalytics INSTANCE = new FilterAnalytics();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private FilterAnalytics() { }

  public final void trackFilterReset() {
    AnalyticsManager.push(new AnalyticEvent("ColorFilterReset"));
  }

  public final void trackBlackAndWhiteFilterSet() {
    AnalyticsManager.push(new AnalyticEvent("BlackAndWhiteColorFilterSet"));
  }
}
