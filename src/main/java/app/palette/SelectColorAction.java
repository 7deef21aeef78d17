/*
 * Runs when a color is chosen: it first hands colorState to the onColorSelected callback, then
 * starts a z_2 task built from navigator and index in the given scope.
 */
package app.palette;

import kotlin.jvm.functions.Function1;

import kx.c0_2;

import l0.z_2;

import l0.a0_2;

import qu.a_2;

public final class SelectColorAction implements a_2 {
  public final int index;

  public final a0_2 navigator;

  public final Function1 onColorSelected;

  public final kx.a0_2 scope;

  public final TextColorState colorState;

  public SelectColorAction(
      Function1 selectColor,
      TextColorState colorState,
      kx.a0_2 scope,
      a0_2 navigator,
      int id) {
    this.onColorSelected = selectColor;
    this.colorState = colorState;
    this.scope = scope;
    this.navigator = navigator;
    this.index = id;
  }

  @Override
  public final Object invoke() {
    // The callback runs on the calling thread before the task is started, so it finishes before
    // the task can begin.
    this.onColorSelected.invoke(this.colorState);
    kx.a0_2 coroutineScope = this.scope;
    // The constructor's id is passed here as index, together with null and 4.
    z_2 task = new z_2(this.navigator, this.index, null, 4);
    // Launch the task in the scope without a context or start mode
    c0_2.B(coroutineScope, null, null, task, 3);
    return bu.a0_2.a;
  }
}
