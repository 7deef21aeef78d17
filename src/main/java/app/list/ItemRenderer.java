package app.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.q1_2;

public interface ItemRenderer {
    /**
     * Builds the holder for this renderer's layout. bindViewHolder later fills it.
     */
    q1_2 createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    int getLayoutId();

    void bindViewHolder(q1_2 holder, Object item, int position);

    /**
     * Tells whether this renderer handles the given item.
     */
    boolean check(Object item);
}
