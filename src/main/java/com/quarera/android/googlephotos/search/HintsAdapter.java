/*
 * Shows search hints in a RecyclerView, each row inflated from item_hint with a text and an icon.
 * The list comes from HintsManager.getHints, first for an empty query and again on each setText
 * call, which then redraws every row. A tap logs the hint through SearchAnalytics and forwards it
 * to the listener: album hints as their album, every other hint as its text.
 */
package com.quarera.android.googlephotos.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.googlephotos.GAlbumModel;
import com.quarera.pelredor.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HintsAdapter extends RecyclerView.Adapter<HintsAdapter.ViewHolder> {
    private List<? extends Hint> list;
    private final OnHintSelectedListener listener;


    public HintsAdapter(OnHintSelectedListener listener) {
        super();
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        // Rows start from the hints for an empty query, before any setText call.
        this.list = HintsManager.INSTANCE.getHints("");
    }


    public int getItemCount() {
        return this.list.size();
    }


    public final List<Hint> getList() {
        // The cast only drops the wildcard; the returned list is the adapter's own field, not a
        // copy.
        return (List) this.list;
    }

    public final HintsAdapter.OnHintSelectedListener getListener() {
        return this.listener;
    }


    /**
     * Unlike setText, this does not notify the RecyclerView, so the caller must trigger a refresh.
     */
    public final void setList(List<? extends Hint> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.list = list;
    }

    public final void setText(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.list = HintsManager.INSTANCE.getHints(text);
        // The whole list may change, so every row is rebound.
        this.notifyDataSetChanged();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Hint hint = this.list.get(position);
        TextView hintText = holder.getView().findViewById(R.id.hintText);
        Intrinsics.checkExpressionValueIsNotNull(hintText, "holder.itemView.hintText");
        hintText.setText(hint.getText());
        // The click listener is set on each bind, replacing the one left from the row's previous
        // hint when the view is recycled.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // AlbumHint is checked before HistoryHint; any other hint type is logged as
                // Hardcoded.
                String hintType = hint instanceof AlbumHint ? "Album" : hint instanceof HistoryHint ? "History" : "Hardcoded";
                SearchAnalytics.trackHintTapped(hint.getText(), hintType);
                if (hint instanceof AlbumHint) {
                    listener.albumSelected(((AlbumHint) hint).getAlbum());
                } else {
                    listener.hintSelected(hint.getText());
                }
            }
        });
        // Every branch sets the icon, including a transparent one, because a recycled view would
        // otherwise keep the previous hint's icon.
        if (hint instanceof AlbumHint) {
            ((ImageView)holder.getView().findViewById(R.id.hintIcon)).setImageResource(R.drawable.ic_album);
        } else if (hint instanceof HistoryHint) {
            ((ImageView)holder.getView().findViewById(R.id.hintIcon)).setImageResource(R.drawable.ic_history_time);
        } else {
            ((ImageView)holder.getView().findViewById(R.id.hintIcon)).setImageResource(android.R.color.transparent);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hint, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return new ViewHolder(v);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;


        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.view = view;
        }


        public final View getView() {
            return this.view;
        }
    }

    public interface OnHintSelectedListener {
        void hintSelected(String text);

        void albumSelected(GAlbumModel album);
    }
}
