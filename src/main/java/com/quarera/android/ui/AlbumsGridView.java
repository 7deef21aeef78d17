/*
 * Shows the albums of one account, given as a SimpleUser, as a grid of thumbnails; tapping an
 * album opens its photos. createCriteria turns the account into a query. The fresh load then
 * either reads device albums for the local account or asks ToolAlbum for them, and on a token
 * error it refreshes the app's token and retries once. Persisted results are neither read nor
 * written for local albums. When the criteria has no app, the result is completed with cached
 * albums of accounts that are missing from it.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.collect.Collections2;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.thumb.ThumbAlbumView;
import com.quarera.common.Criteria;
import com.quarera.common.FUNCTION;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.tool.ToolCriteria;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;
import com.quarera.server.tool.ToolAlbum;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.androidannotations.annotations.EView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EView
public class AlbumsGridView extends ThumbGridView<Album> implements View.OnClickListener {
	private static final Logger LOG = LoggerFactory.getLogger(AlbumsGridView.class);

	private SimpleUser simpleUser;

    /**
     * Retry guard for getFreshThumbables: it is 1 during the single retry after a token error and
     * goes back to 0 afterwards.
     */
    int nbRetry = 0;

	public AlbumsGridView(Context context, AttributeSet attrs, SimpleUser simpleUser) {
		super(context, attrs, simpleUser);
	}

	@Override
	protected void init(Object... args) {
		super.init(args);
		// args[0] must be the SimpleUser that was given to the constructor.
		simpleUser = (SimpleUser) args[0];
	}

	@Override
	protected Class<Album> getThumbableClass() {
		return Album.class;
	}

	@Override
	protected Criteria createCriteria() {
		User user = Users.getUser();

		APP app = this.simpleUser.getApp();
		String appUserId = this.simpleUser.getAppUserId();
		String appOwnerId = this.simpleUser.getAppId();

		Criteria criteria;

		// LOCAL uses "me"/"me". A null or QUARERA app lists all of the user's albums. An account
		// this user has not connected shows the owner's public albums. Otherwise the connected
		// account's albums for that owner are listed.
		if (app == APP.LOCAL) {
			criteria = ToolCriteria.getAlbums(user.getId(), app, "me", "me");
		} else if(app == null || app == APP.QUARERA) {
			criteria = ToolCriteria.getAllAlbums(user.getId());
		} else if (Users.getUser().getUserAccount(app, appUserId) == null) { // account not connected for this user
			criteria = ToolCriteria.getPublicAlbums(user.getId(), app, appOwnerId);
		} else {
			criteria = ToolCriteria.getAlbums(user.getId(), app, appUserId, appOwnerId);
		}

		return criteria;
	}

	@Override
	protected Result<Album> getPersistedThumbables(Criteria criteria) {
		Result<Album> result;

		if (criteria.get(Album.FIELD.app) == APP.LOCAL) {
			// local albums are always fetched from the device's filesystem
			result = null;
		} else {
			result = super.getPersistedThumbables(criteria);

			// In effect the merge runs only when the result is non-null and the criteria has no
			// app.
			if (result != null &&(criteria.get(Album.FIELD.app) == null || criteria.get(Album.FIELD.app) == APP.LOCAL) && criteria.get(Album.FIELD.app) == null) {
				// this is for quarera default view. also adds the persisted albums of accounts missing from the result
				Collection<String> fullAppIds = new HashSet<>(Collections2.transform(result.contentList, FUNCTION.TO_FULLAPPID));

				User user = Users.getUser();

				// Each account with the ALBUMS capability whose full app id is missing from the
				// result adds its own persisted albums; an account with nothing persisted adds
				// nothing.
				for (UserAccount userAccount : user.getUserAccounts(CAPABILITY.ALBUMS)) {
					if (!fullAppIds.contains(userAccount.getFullAppId())) {
						Criteria albumCriteria = ToolCriteria.getAlbums(user.getId(), userAccount.getApp(), userAccount.getAppId(), userAccount.getAppId());

						Result<Album> persistedAlbums = super.getPersistedThumbables(albumCriteria);

						if (persistedAlbums != null) {
							result.contentList.addAll(persistedAlbums.contentList);
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	protected void persistThumbables(List<Album> freshThumbables, Criteria criteria) {
		// Device albums are never written to the cache, which matches the skip in
		// getPersistedThumbables.
		if (criteria.get(Album.FIELD.app) != APP.LOCAL) {
			super.persistThumbables(freshThumbables, criteria);
		}
	}

	@Override
	protected List<Album> getFreshThumbables(boolean autoRefresh, Criteria criteria) {
		APP app = (APP) criteria.get(Album.FIELD.app);
		List<Album> albums;

		if (app == APP.LOCAL) {
			albums = Utils.getDeviceAlbums();
		} else {
            String appUserId = (String) criteria.get(Album.FIELD.appUserId);

			Result<Album> albumResult = null;

			try {
				albumResult = ToolAlbum.getAlbumsByCriteria(Users.getUser(), criteria);
			} catch (PictException e) {
                LOG.error(ToolException.stack2string(e));

                // Example: the first token error refreshes the token, sets nbRetry to 1 and calls
                // this method again. A second token error inside that call refreshes again, but
                // nbRetry is 1, so it returns no albums. nbRetry is then reset to 0 for later
                // loads.
                if (e.type == PictException.TYPE.TOKEN) {
                    RPC.refreshToken(app, appUserId);

                    if(nbRetry <= 0) {
                        nbRetry++;
                        List<Album> retried = getFreshThumbables(autoRefresh, criteria);
                        nbRetry = 0;
                        return retried;
                    }
                }
			} catch (Throwable e) {
                LOG.error(ToolException.stack2string(e));
			}

            albums = albumResult != null ? albumResult.contentList : null;
        }

		return albums;
	}

	@Override
	protected void sort(List<Album> thumbables) {
		ToolDate.sortByDateCreationOrDateImport(thumbables);
	}

	@Override
	protected String getNoDataText() {
        String text;

        // The local view with external storage not mounted gets the unplug message; the long hint
        // about refreshing or re-adding the account appears only for remote accounts.
        if (simpleUser != null && simpleUser.getApp() == APP.LOCAL && !"mounted".equals(Environment.getExternalStorageState())) {
            LOG.debug("getExternalStorageState : " + Environment.getExternalStorageState());
            text = getContext().getString(R.string.unplug_device);
        } else if (simpleUser == null || simpleUser.getApp() == APP.LOCAL) {
            text = "No photo found.";
        } else {
            text = "No photo found.\n\nYou can try to refresh this view by pulling it down. If that does not work, you can try removing the associated account from the main screen (long click on the account) and adding it back again.";
		}

        return text;
	}

	@Override
	SimpleAdapter<Album> createAdapter() {
		return new AlbumArrayAdapter(thumbables);
	}

	@Override
	public void onClick(View view) {
        // A view with no album tag does nothing. Otherwise the album is put in the memory cache
        // under its full app id, because the activity receives only that id.
        Album album = (Album) view.getTag();

        if(album != null){
	        MemoryCache.get().putObject(album.getFullAppId(), album);
		    Intent intent = PhotosAlbumActivity_.intent(getActivity()).albumFullAppId(album.getFullAppId()).get();
		    getActivity().startActivityForResult(intent, 0);
		 }
	}

	/**
	 * Builds each grid cell as a ThumbAlbumView bound to this grid.
	 */
	private class AlbumArrayAdapter extends SimpleAdapter<Album> {

		public AlbumArrayAdapter(List<Album> albums) {
			super(AlbumsGridView.this, albums);
		}

		@Override
		protected View createThumbView(int viewType) {
			return new ThumbAlbumView(AlbumsGridView.this);
		}
	}
}
