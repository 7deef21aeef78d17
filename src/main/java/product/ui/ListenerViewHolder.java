/*
 * Holds an item view together with the ShowcaseStateUpdater passed in at construction, like
 * ItemViewHolder, with viewType 0.
 */
package product.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.showcase.ShowcaseStateUpdater;

public final class ListenerViewHolder extends RecyclerView.ViewHolder {
   public static final int viewType = 0;
   public final ShowcaseStateUpdater listener;

   public ListenerViewHolder(View view, ShowcaseStateUpdater listener) {
      super(view);
      this.listener = listener;
   }
}
