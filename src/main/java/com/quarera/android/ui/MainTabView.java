/*
 * Tabbed photo browser with three fixed tabs (all accounts, local photos, local albums) followed
 * by one album grid per user account. The tab count is the account count plus three. It is set at
 * construction and reset whenever a User event or a 'refresh_accounts' string arrives over
 * EventBus. Registration happens in the constructor and is undone only in onDestroy.
 */
package com.quarera.android.ui;


import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.interfaces.DestroyView;
import com.quarera.android.widget.TabView;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainTabView extends TabView implements DestroyView {

	/**
	 * Fixed tab positions. Indexes from NB_DEFAULT_TABS upward map to user accounts in list order.
	 */
	static int TAB_ACCOUNTS = 0;
	static int TAB_LOCAL_PHOTOS = 1;
	static int TAB_LOCAL_ALBUMS = 2;

	private static final int NB_DEFAULT_TABS = 3;

	public MainTabView(Context context, AttributeSet attrs) {
		// Passes null instead of attrs. The tab count is accounts plus three (two accounts give
		// five tabs), and TAB_LOCAL_PHOTOS is passed as the last argument.
		super(context, null, ((Users.getUser().getUserAccounts().size() + NB_DEFAULT_TABS)), TAB_LOCAL_PHOTOS);
		setId(R.id.main_tab_view);

		EventBus.getDefault().register(this);
	}

	/**
	 * Built once and reused, while every other tab builds a new view on each call.
	 */
	private AccountsGridView accountsGridView;

	@Override
	protected View createTabViewItem(int position) {
		View ret = null;

		if (position == TAB_ACCOUNTS) {
			if (accountsGridView == null)
				accountsGridView = AccountsGridView_.build(getContext(), null, this);
			ret = accountsGridView;
		} else if (position == TAB_LOCAL_PHOTOS) {
			Album album = new Album();
			album.setAppId(APP.LOCAL, "all");
			PhotosAlbumGridView photosAlbumGridView = PhotosAlbumGridView_.build(getContext(), null, album);
			ret = photosAlbumGridView;
		} else if (position == TAB_LOCAL_ALBUMS) {
			ret = AlbumsGridView_.build(getContext(), null, Utils.getLocalPhotoAccount());
		} else if (position >= NB_DEFAULT_TABS) {
			List<UserAccount> userAccounts = Users.getUser().getUserAccounts();

			// With two accounts, position 4 maps to account index 1. Positions past the list fall
			// through to the placeholder.
			int accountPosition = position - NB_DEFAULT_TABS;

			if (userAccounts.size() > accountPosition) {
				UserAccount userAccount = userAccounts.get(accountPosition);

				ret = AlbumsGridView_.build(getContext(), null, new SimpleUser(userAccount));
			}
		}
		// A placeholder covers positions with no view, so a non-null view is always returned.
		if (ret == null) {
			TextView view = new TextView(getContext());
			ret = view;
			view.setText("tab " + position);
		}

		return ret;
	}

	@Override
	protected String getTabViewItemTitle(int position) {
		String ret = null;
		if (position == TAB_ACCOUNTS) {
			ret = "ALL";
		} else if (position == TAB_LOCAL_PHOTOS) {
			ret = "Photos";
		} else if (position == TAB_LOCAL_ALBUMS) {
			ret = "Albums";
		} else if (position >= NB_DEFAULT_TABS) {
			List<UserAccount> userAccounts = Users.getUser().getUserAccounts();

			int accountPosition = position - NB_DEFAULT_TABS;

			if (userAccounts.size() > accountPosition) {
				UserAccount userAccount = userAccounts.get(accountPosition);

				ret = userAccount.getApp().getSimpleName();
			}
		}
		if (ret == null)
			ret = "TAB " + position;

		return ret;
	}

	public void onAccountSelected(SimpleUser simpleUser) {
		if (simpleUser != null) {
			if (simpleUser.equals(Utils.getLocalPhotoAccount()))
				setCurrentItem(TAB_LOCAL_PHOTOS);
			else if (simpleUser.equals(Utils.getLocalAlbumsAccount()))
				setCurrentItem(TAB_LOCAL_ALBUMS);
			else {
				UserAccount userAccount = Users.getUser().getUserAccount(simpleUser.getApp(), simpleUser.getAppId());
				if (userAccount != null) {
					// An account's tab is its list index plus three, while the local photo and
					// album accounts map to their fixed tabs.
					setCurrentItem(Users.getUser().getUserAccounts().indexOf(userAccount) + NB_DEFAULT_TABS);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread, and any User event resets the tab count from the
	 * current accounts.
	 */
	public void onEventMainThread(User user) {
		update();
	}

	public void onEventMainThread(String event) {
		if ("refresh_accounts".equals(event)) {
			update();
		}
	}

	private void update() {
		setTabCount(Users.getUser().getUserAccounts().size() + NB_DEFAULT_TABS);
	}
}
