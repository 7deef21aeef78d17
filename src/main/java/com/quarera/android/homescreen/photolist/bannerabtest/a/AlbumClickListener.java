/*
 * Click handler for one album in the preview banner. When a current activity exists, it logs the
 * open and stores the album in the memory cache under its full app id. It then starts the album
 * screen with only that id in the intent, using request code 0. With no current activity the click
 * does nothing.
 */
package com.quarera.android.homescreen.photolist.bannerabtest.a;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quarera.android.homescreen.albums.AlbumsAnalytics;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.PhotosAlbumActivity_;
import com.quarera.common.datamodel.Album;
import com.quarera.android.tools.cache.MemoryCache;

final class AlbumClickListener implements View.OnClickListener {
	final Album album;

	AlbumClickListener(Album album) {
		this.album = album;
	}

	public final void onClick(View view) {
		FragmentActivity activity = AbstractActivity.getCurrentActivity();
		if (activity != null) {
			AlbumsAnalytics.INSTANCE.trackLocalAlbumOpenedFromBanner();
			MemoryCache.get().putObject(this.album.getFullAppId(), this.album);
			activity.startActivityForResult(PhotosAlbumActivity_.intent(activity).albumFullAppId(this.album.getFullAppId()).get(), 0);
		}
	}
}
