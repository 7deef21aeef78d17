/*
 * Shows the current user's connected accounts as a grid of thumbnails and runs the flows that
 * connect or remove an account. The grid starts with two local entries, then the connected
 * accounts, then one "add account" tile per app in apps. getSimpleUsers builds this list for both
 * the fresh and the persisted load; the fresh load first re-fetches the user from the RPC service.
 * Tapping an add tile goes through addApp, which uses a Facebook session, a Google account chooser
 * with token polling, or a web sign-in activity. A token obtained this way passes to
 * addUserAccount and then onNewUserAccount, which persists the user and posts "refresh_accounts"
 * on the EventBus so the grid reloads; background and UI-thread steps share one LoadingDialog
 * through showDialog and hideDialog.
 */
package com.quarera.android.ui;


import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.FacebookSession;
import com.facebook.Session;
import com.facebook.SessionState;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.dialog.ContextMenuDialog;
import com.quarera.android.widget.dialog.LoadingDialog;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.android.widget.thumb.ThumbAccountView;
import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EView
public class AccountsGridView extends ThumbGridView<SimpleUser> implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Number of one-second polls connectGoogle makes for a token before the attempt ends, so about
	 * a minute per attempt.
	 */
	private static final int MAX_WAIT_GOOGLE = 60;
	
	final static Logger LOG = LoggerFactory.getLogger(AccountsGridView.class);

	/**
	 * Order of the add-account tiles that getSimpleUsers appends, one tile for each of the eight
	 * entries.
	 */
	public static final List<APP> apps = Arrays.asList(APP.FACEBOOK, APP.INSTAGRAM, APP.DROPBOX, APP.GOOGLE, APP.FLICKR, APP.PRIVEREX, APP.TUMBLR, APP.PX500);
	/**
	 * The loading dialog currently shown, if any; showDialog dismisses any earlier one before
	 * replacing it, and hideDialog sets it back to null.
	 */
	private LoadingDialog dialog;
	private MainTabView mainTabView;

	public AccountsGridView(Context context, AttributeSet attributeSet, MainTabView mainTabView) {
		super(context, attributeSet);
		this.mainTabView = mainTabView;

		// Registers the onEventMainThread handlers below; the same bus carries the
		// "refresh_accounts" string this class posts after it adds or removes an account.
		EventBus.getDefault().register(this);
	}

	@Override
	SimpleAdapter<SimpleUser> createAdapter() {
		return new SimpleUserAdapter(thumbables);
	}

	@Override
	public void onResume() {
		// Reloads only when the view was paused, and checks this before calling super.onResume.
		if (isPaused()) {
			load(false);
		}

		super.onResume();
	}

	public void onEventMainThread(String eventName) {
		// Any other string posted on the bus is ignored.
		if ("refresh_accounts".equals(eventName)) {
			load(true, false);
		}
	}

	/**
	 * Any User posted on the bus triggers the same reload as "refresh_accounts".
	 */
	public void onEventMainThread(User user) {
		load(true, false);
	}

	/**
	 * A UserAccount posted on the bus is merged into the current user the same way as one obtained
	 * through the add flow.
	 */
	public void onEventMainThread(UserAccount newUserAccount) {
		onNewUserAccount(newUserAccount);
	}

	@Override
	protected Class<SimpleUser> getThumbableClass() {
		return SimpleUser.class;
	}

	@Override
	protected List<SimpleUser> getFreshThumbables(boolean autoRefresh, Criteria criteria) {
		User user = Users.getUser();

        // Guests skip the server call, and any failure is only logged, so the list is still built
        // from the cached user.
        try {
            if (user.isNotGuest()) {
                user = RPC.getRpcService().getUserByDevice(user.getId(), Utils.createAndroidDevice());
                // A null reply leaves the cached user in place and only shows a toast.
                if (user == null) {
                    Utils.toast(R.string.an_error_occured_please_log_out_and_log_in_again_if_it_keeps_happening);
                } else {
                    Users.setCurrentUser(user, true);
                }
            }
        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        }

		return getSimpleUsers();
	}

	@Override
	protected Result<SimpleUser> getPersistedThumbables(Criteria criteria) {
		// Storage is not read here; the result is rebuilt from the in-memory user and is the same
		// list the fresh load returns.
		return new Result<>(getSimpleUsers());
	}

	/**
	 * Builds the list in a fixed order before sorting: local photos, local albums, one entry per
	 * connected account, then one add tile per app. Example: a user with two accounts gives 2 + 2
	 * + 8 = 12 entries.
	 */
	private List<SimpleUser> getSimpleUsers() {
		List<SimpleUser> simpleUsers = new ArrayList<SimpleUser>();

		simpleUsers.add(Utils.getLocalPhotoAccount());
		simpleUsers.add(Utils.getLocalAlbumsAccount());

		User user = Users.getUser();

		for (UserAccount userAccount : user.getUserAccounts()) {
			simpleUsers.add(new SimpleUser(userAccount));
		}

		for (APP app : apps) {
			// onClick checks the "add_account" app id to tell an add tile from a real account.
			final SimpleUser simpleUser = new SimpleUser(app, "add_account");
			simpleUser.setType(SimpleUser.TYPE.add_account);
			simpleUser.setUserName(app.getSimpleName() + " photos");

			// Points the thumbnail at a bundled drawable instead of a remote URL.
			simpleUser.setBuddyIconUrl("drawable://" + Utils.getAppImage(app));

			simpleUsers.add(simpleUser);
		}

		return simpleUsers;
	}

	@Override
	protected void sort(List<SimpleUser> thumbables) {
		Collections.sort(thumbables, Utils.simpleUserComparator);
	}

	@Override
	protected int getRequestedThumbWidth() {
		return Utils.getScaledSize(500.0F);
	}

	@Override
	protected int computeColumnSize() {
		int nbColumn = super.computeColumnSize();
		// Keeps the parent's column count but fixes the requested row height at 60 scaled units.
		computed_req_height = Utils.getScaledSize(60.0F);
		return nbColumn;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof SimpleUser) {
			SimpleUser simpleUser = (SimpleUser) view.getTag();

			// Add tiles start the connect flow; any other entry goes to the main tab view.
			if (simpleUser.getAppId().equals("add_account")) {
				Analytics.trackContactClick(getActivity(), "add_account", simpleUser.getApp());
				final APP app = simpleUser.getApp();

				int size = Users.getUser().getUserAccounts(app).size();

				// The user must confirm only when exactly one account for this app is already
				// connected; with zero, two or more, the flow starts at once.
				if (size == 1) {
					SimpleDialog dialog = new SimpleDialog(getContext());
                    // Touching outside does not dismiss the dialog, so only the yes and no buttons
                    // close it.
                    dialog.setCanceledOnTouchOutside(false);
					dialog.setText(getContext().getString(R.string.you_have_already_connected_your_accounts, app.getSimpleName(), app.getSimpleName()));

					dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							addApp(app);
						}
					});

					dialog.setConfirmButtonText(getContext().getString(R.string.yes));
					dialog.setCancelButtonText(getContext().getString(R.string.no));
					dialog.show();

				} else {
					addApp(app);
				}

			} else {
				mainTabView.onAccountSelected(simpleUser);
			}
		}
	}

	@Override
	protected String getNoDataText() {
		return getContext().getString(R.string.no_accounts);
	}

	/**
	 * Runs on a background thread. Facebook uses the SDK session only when no Facebook account is
	 * connected. Google shows the chooser when the device has at least one account with an email.
	 * Every other case, including a second Facebook account, opens WebAuthActivity. The start is
	 * tracked on every branch.
	 */
	@Background
	void addApp(APP app) {
		if (app == APP.FACEBOOK && Users.getUser().getUserAccounts(app).isEmpty()) {
			// The dialog is shown before the session opens; the session callback hides it again.
			showDialog(APP.FACEBOOK);

			connectFacebook();

		} else {
			List<Account> accountEmails = Utils.getAccountsWithEmail();

			if (app == APP.GOOGLE && !accountEmails.isEmpty()) {
				showGoogleAccounts(accountEmails);
			} else {
				LOG.debug("app: " + app);
				Intent intent = WebAuthActivity_.intent(getContext()).app(app).get();
				getActivity().startActivityForResult(intent, 0);
			}
		}

		Analytics.trackStartAddAccount(app);
	}

	@UiThread
	void connectFacebook() {
		try {
			getContext().getPackageManager().getApplicationInfo("com.facebook.android", 0);
			LOG.debug("Facebook app not installed");
		} catch (PackageManager.NameNotFoundException e) {
            hideDialog();
		}

		FacebookSession.openReadActiveSession(getActivity(), new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
			    hideDialog();

			    if (exception != null) {
                    LOG.warn(exception.getClass().getSimpleName() + " " + exception.getMessage() + " - " + session + " - " + state);
                } else {
                    LOG.debug(session + " - " + state + " - " + exception);
                }

                if (session.isOpened()) {
                    AccountsGridView.this.addUserAccount(APP.FACEBOOK, session.getAccessToken());
                }
			}
		});
	}

	@Background
	protected void connectGoogle(final Account account, final int retry) {
		showDialog(APP.GOOGLE);

		// A one-element array lets the anonymous callback write the token that the loop reads;
		// parseResult synchronizes on it.
		final String[] tokenContainer = new String[1];

		// Passing the activity lets the account manager show its own consent screen if the account
		// needs one.
		AccountManagerFuture<Bundle> future = AccountManager.get(getContext()).getAuthToken(account, "oauth2:" + APP.GOOGLE.getoAuth2().getScope(), null, getActivity(), new AccountManagerCallback<Bundle>() {
			@Override
			public void run(AccountManagerFuture<Bundle> future) {
				parseResult(tokenContainer, future, account);
			}
		}, null);

		int i;

		// poll once per second until a token is received or the wait limit is reached
		for (i = 0; tokenContainer[0] == null && i < MAX_WAIT_GOOGLE; i++) {
			// A cancelled future ends the wait without parsing; a finished one is parsed here in
			// case the callback has not run yet.
			if (future.isCancelled()) {
				LOG.info("Google add account task canceled");
				break;
			} else if (future.isDone()) {
				parseResult(tokenContainer, future, account);
				break;
			} else {
				try {
					LOG.debug("waited " + i + " sec for Google response");

					Thread.sleep(1000);
				} catch (InterruptedException e) {
					//ignore
				}
			}
		}

		// Hidden on every exit from the loop, success included, because this call showed the
		// dialog at its start.
		hideDialog();

		// Example: after 60 empty polls i equals 60, so retry 0 starts a second attempt and retry
		// 1 does not.
		if (i >= MAX_WAIT_GOOGLE && retry <= 0) {
			LOG.info("waited " + MAX_WAIT_GOOGLE + " sec, retrying");
			connectGoogle(account, retry + 1);
		}
	}

	/**
	 * Once a token is set, the null check under the lock returns early, so the token is passed on
	 * only once. A user who declines makes getResult throw OperationCanceledException, which only
	 * hides the dialog.
	 */
	void parseResult(String[] tokenContainer, AccountManagerFuture<Bundle> future, Account account) {
		try {
			synchronized (tokenContainer) {
				if (tokenContainer[0] != null) {
					return;
				}
				tokenContainer[0] = future.getResult().getString("authtoken");
			}
			LOG.debug("token received: " + (tokenContainer[0] != null));

			onGoogleTokenFirst(account, tokenContainer[0]);
		} catch (OperationCanceledException e) {
			LOG.warn("user cancelled getAuthToken");

			hideDialog();
		} catch (Throwable e) {
			LOG.error("error while getAuthToken", e);

			hideDialog();
		}
	}

	@Background
	void onGoogleTokenFirst(Account account, String token) {
		if (RPC.checkToken(APP.GOOGLE, token)) {
			//if token is valid, good - otherwise, try with getAuthToken
			addUserAccount(APP.GOOGLE, token);
		} else {
			AccountManager.get(getContext()).invalidateAuthToken(account.type, token);

			try {
				String token2 = AccountManager.get(getContext()).blockingGetAuthToken(account, "oauth2:" + APP.GOOGLE.getoAuth2().getScope(), true);

				addUserAccount(APP.GOOGLE, token2);

			} catch (OperationCanceledException e) {
				hideDialog();

				LOG.warn("user cancelled getAuthToken");
			} catch (Throwable e) {
				hideDialog();
				Utils.toast(R.string.an_error_occured_please_try_again);
				LOG.error("error while creating a user", e);
			}
		}
	}

	@UiThread
	void showGoogleAccounts(List<Account> accounts) {
		final ContextMenuDialog dialog = new ContextMenuDialog(getContext());

		for (final Account account : accounts) {
			dialog.addItem(account.name, new Runnable() {
				@Override
				public void run() {
					connectGoogle(account, 0);
				}
			});
		}

		dialog.addItem(getContext().getString(R.string.other_email), new Runnable() {
			@Override
			public void run() {
				Intent intent = WebAuthActivity_.intent(getContext()).app(APP.GOOGLE).get();
				getActivity().startActivityForResult(intent, 0);
			}
		});
	}

	@UiThread
	void showDialog(APP app) {
		if (dialog != null) {
			dialog.dismiss();
		}

		dialog = LoadingDialog.show(getContext(), getContext().getString(R.string.quarera_is_checking_your_credentials, app.getSimpleName()));
	}

	@UiThread
	void hideDialog() {
        try {
		    // Skips the dismiss once the activity is destroyed but still clears the field. Any
		    // exception is only logged, so callers in finally blocks and callbacks are not
		    // interrupted.
		    if (dialog != null && !getActivity().destroyed) {
    			dialog.dismiss();
    		}

    		dialog = null;
        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        }
	}

	@Background
	void addUserAccount(APP app, String token) {
		try {
			if (ToolString.isNotBlank(token)) {
				String urlCallback = ToolString.toUrl("auth", "data_callback", app.toString().toLowerCase(Locale.ENGLISH));
				Object object = RPC.doDataCallback(urlCallback + "?androidToken=" + token);
				LOG.debug(app + " doDataCallback object : " + object);

                UserAccount newUserAccount = null;

				if (object instanceof User) {
					User user = (User) object;
					Users.setCurrentUser(user, false);

                    // From a returned User, an account is passed on only when the user has exactly
                    // one account for this app.
                    if (user.getUserAccounts(app).size() == 1) {
                        newUserAccount = user.getUserAccounts(app).iterator().next();
                    }

				} else if (object instanceof UserAccount) {
                    newUserAccount = (UserAccount) object;
				}

                if (newUserAccount != null) {
                    onNewUserAccount(newUserAccount);
                }

                Analytics.trackUserAccountAdded(app);

			} else {
				// A blank token is only logged; no server call is made.
				LOG.warn("addUserAccount null token!");
			}
		} catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
            Utils.toast(e.getMessage());
		} finally {
			hideDialog();
		}
	}

	@Background
	void onNewUserAccount(UserAccount userAccount) {
		boolean isNewAccount = true;

		User currentUser = Users.getUser();

		if (currentUser.getUserAccounts().size() != 1) {
			isNewAccount = currentUser.getUserAccount(userAccount.getApp(), userAccount.getAppId()) == null;
		}

		currentUser.addAccount(userAccount);

		Users.persistCurrentUser();

		if (isNewAccount) {
			Analytics.trackUserAccountAdded(userAccount.getApp());
		} else {
			Analytics.trackUserAccountRefreshed(userAccount.getApp());
		}

		EventBus.getDefault().post("refresh_accounts");
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getTag() instanceof SimpleUser) {
			SimpleUser simpleUser = (SimpleUser) v.getTag();

			if (simpleUser.getType() != SimpleUser.TYPE.fake && simpleUser.getType() != SimpleUser.TYPE.add_account) {
				//fake and add account simple users are only locally displayed interface elements
				final UserAccount userAccount = Users.getUser().getUserAccount(simpleUser.getApp(), simpleUser.getAppId());

				// The remove menu appears only for an account that is still connected.
				if (userAccount != null) {
					ContextMenuDialog dialog = new ContextMenuDialog(getContext());
					dialog.addItem(getContext().getString(R.string.remove_account, userAccount.getUserName(), userAccount.getApp().getSimpleName()), new Runnable() {
						@Override
						public void run() {
							Utils.toast(getContext().getString(R.string.removed_account, userAccount.getApp().getSimpleName(), userAccount.getUserName()));

							removeUserAccount(userAccount);
						}
					});
				}
			}
		}

		return false;
	}
	
	/**
	 * Runs on the background executor. A clone is taken before removal so the REMOVE action and
	 * the Facebook check still have the account's id and token. The user is persisted locally
	 * before the server is told. The Facebook session is closed when no Facebook account remains
	 * or when its token matches the removed one.
	 */
	public static void removeUserAccount(final UserAccount userAccount) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				User user = Users.getUser();

                UserAccount userAccountToDelete = userAccount.clone();

				user.removeUserAccount(userAccount.getApp(), userAccount.getAppId());
				Users.persistCurrentUser();

				// The action removes the account record and also unlinks it from the user's
				// userAccounts field.
				Action action = new Action(Action.TYPE.REMOVE, userAccountToDelete, UserAccount.class, UserAccount.FIELD.all, userAccountToDelete.getId());
                action.add(User.class, User.FIELD.userAccounts, user.getId());

				RPC.getRpcService().doActions(JCLASS.User, Arrays.asList(action));

                Analytics.trackRemoveAccount(userAccount);

                if (userAccountToDelete.getApp() == APP.FACEBOOK) {
                    Session session = FacebookSession.getActiveSession();

                    if (session != null && (user.getUserAccounts(APP.FACEBOOK).isEmpty() ||
                            session.getAccessToken() != null && session.getAccessToken().equals(userAccountToDelete.getToken()))
                    ){
                        session.closeAndClearTokenInformation();
                    }
                }

				EventBus.getDefault().post("refresh_accounts");
			}
		});
	}

	/**
	 * Builds each grid cell as a ThumbAccountView bound to this grid.
	 */
	private class SimpleUserAdapter extends SimpleAdapter<SimpleUser> {
		private SimpleUserAdapter(List<SimpleUser> simpleUsers) {
			super(AccountsGridView.this, simpleUsers);
		}

		@Override
		protected View createThumbView(int viewType) {
			return new ThumbAccountView(AccountsGridView.this);
		}
	}
}
