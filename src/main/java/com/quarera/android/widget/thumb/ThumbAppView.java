/*
 * App tile bound to an ExtendedGridView. render takes the tag as a SimpleUser, shows that user's
 * app icon and user name, and copies the grid's padding onto the tile.
 */
package com.quarera.android.widget.thumb;

import android.widget.ImageView;
import android.widget.TextView;

import com.quarera.android.tools.Utils;
import com.quarera.android.widget.ExtendedGridView;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.pelredor.R;

/**
 * ThumbAppView
 * 
 */
public class ThumbAppView extends ThumbView{

	private ImageView app_img;
	private TextView title;
	private ExtendedGridView gridView;

	/**
	 * @param gridView
	 */
	public ThumbAppView(ExtendedGridView gridView) {
		super(R.layout.thumb_app_view, gridView);

		this.gridView = gridView;

		app_img = findViewById(R.id.app_img);
		title = findViewById(R.id.title);
	}

	@Override
	public void render() {
		// The tag is cast without a type or null check, so render expects a SimpleUser to be set
		// before it runs.
		SimpleUser buddy = (SimpleUser)getTag();

		app_img.setImageResource(Utils.getAppImage(buddy.getApp()));
		title.setText(buddy.getUserName());

		// Padding is copied only when the grid reports a positive value; at zero the tile keeps
		// its current padding.
		if(gridView.getPadding() > 0){
			int pad = gridView.getPadding();
			setPadding(pad, pad, pad, pad);
		}
	}
}
