/*
 * Base tile for the thumbnail grids. A constructor inflates the given layout into this
 * RelativeLayout and keeps its thumb_img child. render shows the tile only when it has a tag and
 * hands a Thumbable tag to the image view. Subclasses add their own views on top and normally call
 * render through super. preload, reset and onDestroy manage the image view across reuse and
 * teardown.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarera.android.tools.BitmapLoader;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.android.widget.ExtendedGridView;
import com.quarera.android.widget.ImageView;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

/**
 * ThumbView
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbView extends RelativeLayout{

	protected ThumbGridView<? extends Thumbable> thumbGridView;
	protected ImageView thumb_img;
	protected int layoutId;

	/**
	 * ThumbView.
	 */
	public ThumbView(int layoutId, ThumbGridView<? extends Thumbable> thumbGridView){
		super(thumbGridView.getContext());
		this.thumbGridView = thumbGridView;
		setLayoutId(layoutId);
	}

	/**
	 * An id of 0 skips inflation, which leaves thumb_img unset; render, reset and onDestroy check
	 * it for null before use.
	 */
	protected void setLayoutId(int id){
		if(id != 0){
			layoutId = id;
			inflate(thumbGridView.getContext(), layoutId, this);
			thumb_img = findViewById(R.id.thumb_img);
		}
	}

	ThumbView(int layoutId, ExtendedGridView gridView){
		super(gridView.getContext());
		inflate(gridView.getContext(), layoutId, this);
		thumb_img = findViewById(R.id.thumb_img);
	}

	public void render(){
		// Grids clear a tile by setting a null tag, which collapses it with GONE.
		setVisibility(getTag() == null ? View.GONE : View.VISIBLE);

		if(thumb_img != null){
			// Add thumbnail
			if(getTag() instanceof Thumbable){
				Thumbable thumbable = (Thumbable)getTag();
				thumb_img.setThumbable(thumbable);
			}
		}
	}

	/**
	 * Before layout the measured width is 0 and nothing is requested; otherwise the URL is
	 * resolved at the measured size so that the later load matches. It returns false in every
	 * case.
	 */
	public boolean preload(Thumbable object){
		int width = thumb_img.getMeasuredWidth();
		if(width > 0){
			int height = thumb_img.getMeasuredHeight();
			BitmapLoader.get().ensureDownload(BitmapLoader.get().getRealUrl(object.getDirectUrl(width, height)));
		}

		return false;
	}

	public void onDestroy(){
		if(thumb_img != null)
			thumb_img.onDestroy();
	}

	/**
	 * The tag is cleared first, so a following render hides the tile until it gets a new tag.
	 */
	public void reset(){
		setTag(null);

		if(thumb_img != null)
			thumb_img.reset();
	}

	@Override
	public String toString(){
		return getClass().getSimpleName() + "-" + getTag();
	}
}
