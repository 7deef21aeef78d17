/*
 * RecyclerView holder that keeps a one-argument Kotlin function next to its item view; viewType is
 * a constant 0.
 */
package product.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

public final class CallbackViewHolder extends RecyclerView.ViewHolder {
   public static final int viewType = 0;
   public final Function1 callback;

   public CallbackViewHolder(View view, Function1 callback) {
      super(view);
      this.callback = callback;
   }
}
