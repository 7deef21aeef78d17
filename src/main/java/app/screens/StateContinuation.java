/*
 * Continuation for OrderDetailsViewModel.fetchDetails. When resumed, it stores the result, sets
 * the sign bit of label, and calls fetchDetails again with two null strings and itself.
 */
package app.screens;

import coroutines.Continuation2;

public final class StateContinuation extends Continuation2 {
   public Object result;
   public int label;
   public final OrderDetailsViewModel viewModel;

   public StateContinuation(OrderDetailsViewModel viewModel, Continuation2 completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return OrderDetailsViewModel.fetchDetails(this.viewModel, (String)null, (String)null, this);
   }
}
