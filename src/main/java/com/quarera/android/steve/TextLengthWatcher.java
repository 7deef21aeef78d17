package com.quarera.android.steve;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells its listener when a text goes from empty to one character or more, and back to empty.
 */
public class TextLengthWatcher implements TextWatcher
{
  public interface Listener
  {
    void OnFirstCharAdded();

    void onLastCharRemoved();
  }

  private final Listener mListener;
  private int mLengthBefore;

  public TextLengthWatcher(Listener listener)
  {
    mListener = listener;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    mLengthBefore = s.length();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    if (mLengthBefore == 0 && s.length() > 0)
    {
      mListener.OnFirstCharAdded();
    }
    else if (mLengthBefore > 0 && s.length() == 0)
    {
      mListener.onLastCharRemoved();
    }
  }
}
