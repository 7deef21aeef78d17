/*
 * Renderer contract for one kind of RecyclerView entry: check tests whether an item fits,
 * createViewHolder builds the holder and bindViewHolder fills it.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemRenderer {
    RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    int getLayoutId();

    void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int position);

    boolean check(Object item);
}
