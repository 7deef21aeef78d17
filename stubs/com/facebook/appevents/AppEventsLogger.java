// Stand-in for the old Facebook SDK's com.facebook.appevents.AppEventsLogger (not served by the
// registry). Only the members the app calls. Nothing is sent to Facebook: logged events are kept
// in memory, in order, where they can be read back.
package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger
{
  private static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<String>());

  private AppEventsLogger()
  {
  }

  public static AppEventsLogger newLogger(Context context)
  {
    return new AppEventsLogger();
  }

  public void logEvent(String eventName)
  {
    loggedEvents.add(eventName);
  }

  public void logPurchase(BigDecimal purchaseAmount, Currency currency)
  {
    loggedEvents.add("fb_mobile_purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
  }

  public static List<String> getLoggedEvents()
  {
    return new ArrayList<>(loggedEvents);
  }
}
