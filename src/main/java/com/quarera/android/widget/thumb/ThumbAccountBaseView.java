/*
 * Account tiles for a thumbnail grid. render first lets ThumbView set visibility and the thumbnail
 * from the tag, then reads the tag as a SimpleUser. It sets the app icon, dims it for the
 * add-account entry, shows or hides the thumbnail by account type and app, and writes the
 * account's title into the username text.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarera.android.tools.Utils;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.android.widget.ExtendedGridView;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;

/**
 * ThumbAccountBaseView
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbAccountBaseView extends ThumbView {

	/** Username text view. */
	protected TextView usernameTv = (TextView)findViewById(R.id.username);

	/** App image view. */
	private ImageView app_img = (ImageView)findViewById(R.id.app_img);

	/**
	 * @param layoutId
	 * @param photosAdapter
	 */
	ThumbAccountBaseView(int layoutId, ThumbGridView<? extends Thumbable> photosAdapter) {
		// The super constructor inflates the layout before this class's field initializers run, so
		// the findViewById lookups for the username and app icon find the inflated children.
		super(layoutId, photosAdapter);
	}

	/**
	 * @param layoutId
	 * @param gridView
	 */
	public ThumbAccountBaseView(int layoutId, ExtendedGridView gridView) {
		super(layoutId, gridView);
	}

	@Override
	public void render() {
		super.render();

		// Tags of any other type, including null, leave the icon and username untouched after the
		// base rendering.
		if(getTag() instanceof SimpleUser){
			SimpleUser user = (SimpleUser)getTag();

			app_img.setImageResource(Utils.getAppImage(user.getApp()));
			// The add-account entry is drawn at half opacity (0.5) and every other type at full
			// opacity.
			app_img.setAlpha(user.getType() == SimpleUser.TYPE.add_account ? .5f : 1.0f);

			// Fake and add-account entries never show a thumbnail; the local-albums account also
			// swaps the app icon for its own drawable.
			if(user.getType() == SimpleUser.TYPE.fake || user.getType() == SimpleUser.TYPE.add_account){
				if(user.equals(Utils.getLocalAlbumsAccount()))
					app_img.setImageResource(R.drawable.buddy_local_albums);
				thumb_img.setVisibility(View.GONE);
			}else{
				// Only accounts outside LOCAL, QUARERA and OTHER are made visible here; those
				// apps keep whatever visibility the thumbnail already had.
				if(user.getApp() != APP.LOCAL && user.getApp() != APP.QUARERA && user.getApp() != APP.OTHER)
					thumb_img.setVisibility(View.VISIBLE);
			}

			usernameTv.setText(user.getThumbTitle());
		}
	}
}
