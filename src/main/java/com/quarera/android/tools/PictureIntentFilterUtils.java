/*
 * Turns an image share intent into cart items and opens the cart. handleIntent pulls one or
 * several content URIs from EXTRA_STREAM and passes them to addAndOpenOrder. addAndOpenOrder maps
 * each URI to a Photo through getPhotoFromUri, which gets a local id from getIDFromURI and then
 * polls MediaManager until the photo appears. Each photo becomes a PrintItem with its best fitted
 * print product and quantity 1. If any URI yields no local id, a toast is shown instead of opening
 * the cart.
 */
package com.quarera.android.tools;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.cart.CartActivity_;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.Quarera;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PictureIntentFilterUtils {

  private Context context;

  public PictureIntentFilterUtils(Context context) {
    this.context = context;
  }

  // Network images are not supported at the moment
  private class NetworkIntentImageException extends Exception {
  }

  /**
   * A URI without a local id is skipped and only flags the toast. The photos that did load are
   * still passed to Cart.selectAll, whether or not the cart screen is then opened.
   */
  private void addAndOpenOrder(List<Uri> uriList) {
    boolean isNetwork = false;
    List<PrintItem> sellProductList = new ArrayList<>();
    for (Uri uri : uriList) {
      try {
        Photo photo = getPhotoFromUri(uri);
        if (photo != null) {
          sellProductList.add(new PrintItem(photo, PrintProductManager.getBestFittedPrintProductForPhoto(photo).getId(), 1));
        }
      } catch (NetworkIntentImageException e) {
        Timber.d(e);
        isNetwork = true;
      }
    }
    boolean selected = Cart.INSTANCE.selectAll(sellProductList);
    if (isNetwork) {
      ToastManager.toast("Sorry, this feature is only available for local photos");
    } else {
      if (selected) {
        Intent intent = CartActivity_.intent(context).get();
        // The extra carries the number of shared URIs, which can be larger than the number of
        // items actually added.
        intent.putExtra("nb_from_intent", uriList.size());
        context.startActivity(intent);
      }
    }
  }

  /**
   * Polls every 500 ms and gives up once i passes 20, which is 21 sleeps or about 10.5 s, toasting
   * and returning null. It also returns null if the sleep is interrupted. A URI with no local id
   * throws NetworkIntentImageException so the caller can tell it apart from a load failure.
   */
  private Photo getPhotoFromUri(Uri uri) throws NetworkIntentImageException {
    String appId = getIDFromURI(uri);
    Photo photo;
    try {
      if (appId != null) {
        photo = MediaManager.getDevicePhoto(appId);
        Timber.d("photo :" + photo);
        int i = 0;
        while (photo == null) {
          Thread.sleep(500);
          i++;
          photo = MediaManager.getDevicePhoto(appId);
          Timber.d("photo :" + photo + ", tried " + i + " times");
          if (photo == null && i > 20) { //give up after about 10 sec
            ToastManager.toast("Error loading picture");
            break;
          }
        }
        return photo;
      } else {
        throw new NetworkIntentImageException();
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Queries the URI for the _data and _id columns and builds the local id "APPID-LOCAL-" followed
   * by _id, so a row with _id 42 and non-null _data gives APPID-LOCAL-42. It returns null when the
   * URI is null, there is no first row, _id is absent, _data is missing or null, or the query
   * throws; thrown exceptions are also recorded to Crashlytics.
   */
  public String getIDFromURI(Uri contentUri) {
    if (contentUri != null) {
      String[] proj = {"_data", "_id"};
      try {
        Cursor cursor = Quarera.getAppContext().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          int columnID = cursor.getColumnIndex("_id");
          if (columnID < 0) {
            cursor.close();
            return null;
          }
          try {
            int columnDATA = cursor.getColumnIndexOrThrow("_data");
            if (cursor.getString(columnDATA) != null) {
              String res = "APPID-LOCAL-" + cursor.getInt(columnID);
              if (cursor != null) {
                cursor.close();
              }
              return res;
            }
          } catch (IllegalArgumentException e) {
            if (cursor != null) {
              cursor.close();
            }
            return null;
          } finally {
            // always close cursor
            if (cursor != null) {
              cursor.close();
            }
          }
        }
        if (cursor != null) {
          cursor.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    }
    return null;
  }

  /**
   * Clearing the type means a second call with the same intent fails the image/ check and only
   * logs, so the photos are not added twice.
   */
  public void handleIntent(Intent intent) {
    if (intent.getType() != null && intent.getType().contains("image/")) {
      List<Uri> uriList = new ArrayList<>();
      // check for share multiple instead of sharing a single photo
      if (intent.getAction().contains("SEND_MULTIPLE")) {
        intent.setType(null);
        uriList = (List<Uri>) intent.getExtras().get(Intent.EXTRA_STREAM);
      } else {
        if (intent.getAction().contains("SEND")) {
          intent.setType(null);
          uriList.add((Uri) intent.getExtras().get(Intent.EXTRA_STREAM));
        }
      }
      // Analytics records the URI count only when there was at least one URI to process.
      if (uriList != null && uriList.size() > 0) {
        addAndOpenOrder(uriList);
        AppAnalytics.trackIntentFilter(uriList.size());
      }
    } else {
      Timber.d("intent type :" + intent.getType());
    }
  }
}
