/*
 * Shows the photos of one album in a grid, reading them either from the device or from a remote
 * service, depending on the album's source app. init resolves the album first; createCriteria,
 * persistence, sort and shouldRefresh all read that field, so init must have set it before they
 * run. createCriteria builds one of three queries from the app and the user's linked account, and
 * getFreshThumbables runs it. A token failure triggers one token refresh and one repeat call.
 * Local albums bypass the persisted cache in both directions, because their content comes straight
 * from device storage.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.common.Criteria;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolCriteria;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;
import com.quarera.server.tool.ToolPhoto;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.EView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EView
public class PhotosAlbumGridView extends PhotosGridView {
	private static final Logger LOG = LoggerFactory.getLogger(PhotosAlbumGridView.class);

	private static final String ME = "me";
	private static final String ALL = "all";

	/**
	 * Album being shown, set only by init; createCriteria, getPersistedThumbables,
	 * persistThumbables, sort and shouldRefresh dereference it without a null check, while
	 * getNoDataText tolerates null.
	 */
	Album album;
	/**
	 * 0 when idle and 1 while the single token-refresh retry in getFreshThumbables is running.
	 */
	int nbRetry = 0;

	public PhotosAlbumGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotosAlbumGridView(Context context, AttributeSet attrs, Album album) {
		super(context, attrs, album);
	}

	@Override
	protected void init(Object... parameters) {
		super.init(parameters);
		// The hosting PhotosAlbumActivity's album wins over any album passed as the first
		// parameter; if neither applies the field keeps its previous value.
		if (getActivity() instanceof PhotosAlbumActivity) {
			album = ((PhotosAlbumActivity) getActivity()).album;
		} else if (parameters.length > 0 && parameters[0] instanceof Album) {
			album = (Album) parameters[0];
		}
	}

	@Override
	protected Criteria createCriteria() {
		APP app = album.getApp();
		String appUserId = album.getAppUserId();

		Criteria c;
		// Three cases: a local album queries with ME as both user and owner, a remote album with
		// no linked account for this user gets public-album criteria keyed by owner, and otherwise
		// the query runs as the user's own account on that app.
		if (app == APP.LOCAL)
			c = ToolCriteria.getAlbumPhotos(album.getApp(), ME, ME, album.getAppId());
		else if (Users.getUser().getUserAccount(app, appUserId) == null)
			c = ToolCriteria.getPublicAlbumPhotos(album.getApp(), album.getAppOwnerId(), album.getAppId());
		else
			c = ToolCriteria.getAlbumPhotos(app, appUserId, album.getAppOwnerId(), album.getAppId());

		return c;
	}

	@Override
	protected Result<Photo> getPersistedThumbables(Criteria criteria) {
		APP app = album.getApp();
		// Local photos are re-read from the device each time, so no cached result is offered;
		// returning null leaves the base class to fetch fresh data.
		if (app == APP.LOCAL)
			return null;

		return super.getPersistedThumbables(criteria);
	}

	@Override
	protected void persistThumbables(List<Photo> contentList, Criteria criteria) {
		APP app = album.getApp();
		if (app == APP.LOCAL)
			return;

		super.persistThumbables(contentList, criteria);
	}

	@Override
	protected Class<Photo> getThumbableClass() {
		return Photo.class;
	}

	@Override
	protected List<Photo> getFreshThumbables(boolean fastSync, Criteria criteria) {
		List<Photo> photos = null;
		// The decision uses the app stored in the criteria rather than the album, so the query
		// built by createCriteria is the only input here.
		if (criteria.get(Photo.FIELD.app) == APP.LOCAL)
			photos = getDevicePhotos((String) criteria.get(Photo.FIELD.appParentId));
		else {
			Result<Photo> response = null;

			APP app = (APP) criteria.get(Photo.FIELD.app);
			String appUserId = (String) criteria.get(Photo.FIELD.appUserId);

			// The remote call is made only when the criteria carry an owner id or the user has an
			// account on that app; otherwise response stays null and the method returns null.
			if (criteria.get(Album.FIELD.ownerId) != null || Users.getUser().getUserAccount(app, appUserId) != null) {
				try {
					response = ToolPhoto.getPhotoByCriteria(Users.getUser(), criteria);
				} catch (PictException e) {
					LOG.error(ToolException.stack2string(e));
					if (e.type == PictException.TYPE.TOKEN) {
						RPC.refreshToken(app, appUserId);
						// nbRetry guards the refresh-and-retry against recursing; it is reset once
						// the retry returns, so a later token failure is retried again.
						if (nbRetry <= 0) {
							nbRetry++;
							List<Photo> retried = getFreshThumbables(fastSync, criteria);
							nbRetry = 0;
							return retried;
						}
					}
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}

			} else
				LOG.warn("public access unimplemented");

			// Null here means the fetch failed or was skipped, which is distinct from an album
			// that really has no photos.
			photos = response != null ? response.contentList : null;
		}

		return photos;
	}

	@Override
	protected void sort(List<Photo> contentList) {
		// Only stream albums are re-sorted by creation or import date; other albums keep the order
		// the source returned.
		if (album.isStream()) {
			ToolDate.sortByDateCreationOrDateImport(contentList);
		}
	};

	@Override
	protected boolean shouldRefresh() {
		// Compares the loaded count with the size recorded on the album; for example, 40 loaded
		// against a size of 42 returns true and asks for a refresh.
		return thumbables.size() != album.getSize();
	}

	@Override
	protected String getNoDataText() {
		// A local album whose external storage is not mounted gets the unplug-device message
		// instead of the generic empty text.
		if (album != null && album.getApp() == APP.LOCAL && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			LOG.debug("getExternalStorageState : " + Environment.getExternalStorageState());
			return getContext().getString(R.string.unplug_device);
		} else {
			return super.getNoDataText();
		}
	}

	/**
	 * Loads every device photo and keeps only those whose parent id equals parent, unless parent
	 * is "all". It sorts the survivors by date and returns null if anything throws.
	 */
	static List<Photo> getDevicePhotos(String parent) {
		try {
			List<Photo> photos = Utils.getDevicePhotos(null, null);
			if (!"all".equals(parent)) {
				Iterator<Photo> it = photos.iterator();
				while (it.hasNext()) {
					Photo p = it.next();
					// Photos with a different or null parent id are removed in place through the
					// iterator, which avoids a concurrent-modification error.
					if (!parent.equals(p.getParentId()))
						it.remove();
				}
			}
			ToolDate.sortByDateCreationOrDateImport(photos);
			return photos;

		} catch (Exception e) {
			LOG.error(ToolException.stack2string(e));
		}
		return null;
	}

}
