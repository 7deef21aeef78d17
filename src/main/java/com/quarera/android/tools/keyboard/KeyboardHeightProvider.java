package com.quarera.android.tools.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard's height with an invisible full-height popup window: the part of the
 * screen below the popup's visible frame is the keyboard. Changes go to the observer.
 */
public class KeyboardHeightProvider extends PopupWindow
{
  private final Activity mActivity;
  private final View mPopupView;
  private final View mParentView;
  private KeyboardHeightObserver mObserver;

  public KeyboardHeightProvider(Activity activity)
  {
    super(activity);
    mActivity = activity;
    mPopupView = new View(activity);
    setContentView(mPopupView);
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    mParentView = activity.findViewById(android.R.id.content);
    setWidth(0);
    setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mPopupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        handleOnGlobalLayout();
      }
    });
  }

  /** Shows the popup once the activity's window has a token, so call it from a posted runnable. */
  public void start()
  {
    if (!isShowing() && mParentView.getWindowToken() != null)
    {
      showAtLocation(mParentView, Gravity.NO_GRAVITY, 0, 0);
    }
  }

  public void close()
  {
    mObserver = null;
    dismiss();
  }

  public void setKeyboardHeightObserver(KeyboardHeightObserver observer)
  {
    mObserver = observer;
  }

  private void handleOnGlobalLayout()
  {
    Rect rect = new Rect();
    mPopupView.getWindowVisibleDisplayFrame(rect);
    int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
    int keyboardHeight = screenHeight - rect.bottom;
    if (mObserver != null)
    {
      mObserver.onKeyboardHeightChanged(keyboardHeight, mActivity.getResources().getConfiguration().orientation);
    }
  }
}
