/*
 * Album tile for a thumbnail grid. It adds small even padding, and after the base rendering it
 * shows the album's cleaned title and its size, taken from the tag.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.quarera.android.tools.Utils;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.common.datamodel.Album;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

/**
 * ThumbAlbumView
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbAlbumView extends ThumbView{

	/** Title text view. */
	private TextView titleTextView = (TextView)findViewById(R.id.title);

	/** Album size. */
	private TextView size = (TextView)findViewById(R.id.size);

	/**
	 * @param albumGridView
	 */
	public ThumbAlbumView(ThumbGridView<? extends Thumbable> albumGridView) {
		super(R.layout.thumb_album_view, albumGridView);

		// Half a scaled unit of padding is applied on all four sides, so neighbouring tiles keep a
		// thin gap.
		int pad = Utils.getScaledSize(.5f);
		setPadding(pad, pad, pad, pad);
	}

	@Override
	public void render(){
		super.render();

		// Show title
		Album album = (Album)getTag();
		// A cleared tile has a null tag; the cast still succeeds, and this check leaves the text
		// views unchanged.
		if(album != null){
			titleTextView.setText(Utils.cleanAlbumTitle(album, true));
			titleTextView.setVisibility(VISIBLE);

			// Show size
			size.setText(String.valueOf(album.getSize()));
		}
	}

}
