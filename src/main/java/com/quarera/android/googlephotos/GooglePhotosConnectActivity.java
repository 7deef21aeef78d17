/*
 * Runs the Google sign-in flow for Google Photos. onCreate takes the client from
 * GooglePhotosConnectManager and launches its sign-in intent, and onActivityResult reads the
 * outcome. A successful sign-in with an account refreshes the Google Photos data, records the
 * connection and posts a connected event on the default EventBus. Any other result is recorded as
 * an aborted connection, and each of these paths closes the activity without a transition
 * animation.
 */
package com.quarera.android.googlephotos;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.pelredor.R;

import com.google.android.gms.tasks.Task;


@SuppressWarnings ("unused") public final class GooglePhotosConnectActivity extends AbstractActivity {
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other request code or a non-OK result, such as the user cancelling, counts as an
		// aborted connection.
		if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
			/** The Task returned from this call is always completed, no need to attach
			 a listener */
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		} else {
			GooglePhotosAnalytics.trackGooglePhotoConnectionAborted();
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations removes the exit transition, so closing looks immediate.
		overridePendingTransition(0, 0);
	}

	// Request code that ties the sign-in result back to this launch in onActivityResult.
	private final int RC_SIGN_IN = 9001;
	private GoogleSignInClient mGoogleSignInClient;

	/** The layout id to be inflated */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_google_photos_connect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mGoogleSignInClient = GooglePhotosConnectManager.getGoogleClient();
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	private final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		Account account;
		timber.log.Timber.d("handleSignInResult:" + completedTask.isSuccessful());
		try {
			GoogleSignInAccount result = completedTask.getResult(ApiException.class);
			// A completed task without an account is treated as no sign-in: nothing is refreshed,
			// tracked or posted, and finally still closes the activity.
			if (result != null) {account = result.getAccount(); } else {account = null; }
			if (account != null) {
				/** Signed in, update information */
				GooglePhotosConnectManager.updateGooglePhotoData();

				GooglePhotosAnalytics.trackGooglePhotoConnected(account.name);

				// Posted last, after the refresh call and the connection tracking have both run.
				org.greenrobot.eventbus.EventBus.getDefault().post("google_photos_connected");
			}
		} catch (ApiException e) {
			/** The exception's status code indicates the detailed failure reason. */
			timber.log.Timber.e(e);
		} finally {
			// Runs on success, on ApiException and on any other exception thrown above, so this
			// path always closes the activity.
			finish();
		}

	}


}
