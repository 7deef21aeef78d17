package com.quarera.android.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that keeps web links inside itself and hands any other link (an app deep link) to its
 * listener instead of loading it.
 */
public class QuareraWebView extends WebView
{
  public interface OnDeeplinkClickedListener
  {
    void onDeeplinkClicked(Uri uri);
  }

  private OnDeeplinkClickedListener mOnDeeplinkClickedListener;

  public QuareraWebView(Context context)
  {
    this(context, null);
  }

  public QuareraWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    getSettings().setJavaScriptEnabled(true);
    setWebViewClient(new WebViewClient()
    {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
      {
        return handleUri(request.getUrl());
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        return handleUri(Uri.parse(url));
      }
    });
  }

  public void setOnDeeplinkClickedListener(OnDeeplinkClickedListener listener)
  {
    mOnDeeplinkClickedListener = listener;
  }

  private boolean handleUri(Uri uri)
  {
    String scheme = uri.getScheme();
    if ("http".equals(scheme) || "https".equals(scheme))
    {
      return false;
    }
    if (mOnDeeplinkClickedListener != null)
    {
      mOnDeeplinkClickedListener.onDeeplinkClicked(uri);
    }
    return true;
  }
}
