/*
 * Captures the arguments for UiHelpers.PaletteContent so that the call can be run again with a new
 * composer. The constructor stores itemSpacing in startTime and contentPadding in endTime, and
 * invoke passes them back in that order.
 */
package app.palette;

import app.ui.util.UiHelpers;

import bu.a0_2;

import kotlin.jvm.functions.Function1;

import n1.b_2;

import qu.m;

public final class PaletteContentLambda implements m {
  public final int flags;

  public final int mode;

  public final long startTime;

  public final Success palettes;

  public final long endTime;

  public final Function1 onSelect;

  public PaletteContentLambda(
      int mode,
      Success state,
      Function1 onPaletteClick,
      long itemSpacing,
      long contentPadding,
      int changed) {
    this.mode = mode;
    this.palettes = state;
    this.onSelect = onPaletteClick;
    this.startTime = itemSpacing;
    this.endTime = contentPadding;
    this.flags = changed;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    n1.m composer = (n1.m) p0;
    ((Integer) p1).intValue();
    // The Integer argument is unboxed and ignored; the stored flags go in with bit 0 set, through
    // b_2.G.
    UiHelpers.PaletteContent(
        this.mode,
        this.palettes,
        this.onSelect,
        this.startTime,
        this.endTime,
        composer,
        b_2.G(this.flags | 1));
    return a0_2.a;
  }
}
