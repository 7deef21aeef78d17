/*
 * Same shape as CallbackViewHolder: a RecyclerView holder pairing its item view with a
 * one-argument function, with viewType fixed at 0.
 */
package product.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

public final class CallbackViewHolderAlt extends RecyclerView.ViewHolder {
   public static final int viewType = 0;
   public final Function1 callback;

   public CallbackViewHolderAlt(View view, Function1 callback) {
      super(view);
      this.callback = callback;
   }
}
