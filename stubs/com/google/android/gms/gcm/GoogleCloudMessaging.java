// Stand-in for play-services-gcm's com.google.android.gms.gcm.GoogleCloudMessaging (not served by
// the registry). Only the members the app calls. Google's GCM servers are gone: register answers
// the error the real client gives when it cannot reach them.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

public class GoogleCloudMessaging
{
  public static final String MESSAGE_TYPE_MESSAGE = "gcm";
  public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
  public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
  public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

  private static GoogleCloudMessaging instance;

  private GoogleCloudMessaging()
  {
  }

  public static synchronized GoogleCloudMessaging getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new GoogleCloudMessaging();
    }
    return instance;
  }

  /** The type of a received message: its message_type extra, a plain message when it has none. */
  public String getMessageType(Intent intent)
  {
    if (intent == null || !"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
    {
      return null;
    }
    String type = intent.getStringExtra("message_type");
    return type != null ? type : MESSAGE_TYPE_MESSAGE;
  }

  public String register(String... senderIds) throws IOException
  {
    throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
  }
}
