package com.quarera.android.cart;

/**
 * Lets a child (an item being cropped) switch its scrolling parent's scrolling off and on again.
 */
public interface ScrollToggleInterface
{
  void setScroll(boolean canScroll);
}
