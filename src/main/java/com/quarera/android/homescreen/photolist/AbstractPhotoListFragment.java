/*
 * Base fragment for photo lists that handles read-external-storage access. On attach it records
 * whether the permission is already held, and subclasses read or change that flag through the
 * getter and setter. When they need access they call askForPermissions, which either sends the
 * user to the app's settings or requests the permission. It reports the result through the
 * abstract hooks: onPhotosPermissionGranted, or on denial a toast followed by
 * changeLayoutVisibilities.
 */
package com.quarera.android.homescreen.photolist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class AbstractPhotoListFragment extends Fragment {
	/**
	 * Filled in onAttach from a permission check; askForPermissions does not update it.
	 */
	private boolean hasPermission;

	public abstract void updateContent();

	protected abstract void changeLayoutVisibilities();

	public abstract void recreateDataset();

	public abstract void moveToTop();

	protected abstract void onPhotosPermissionGranted();

	protected final void askForPermissions() {
		PermissionsManager.Companion companion = PermissionsManager.Companion;
		FragmentActivity activity = getActivity();
		// Every branch needs a host activity, so a detached fragment, where getActivity returns
		// null, throws a NullPointerException instead of continuing.
		if (activity == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
		// Once the user has chosen never to be asked again, a request would not appear, so the
		// settings screen is the only route.
		if (companion.getPermissionState(activity, "android.permission.READ_EXTERNAL_STORAGE") == PermissionsManager.PERMISSION_NEVER_ASK_AGAIN) {
			// With Google Photos access a dialog comes first and opens settings only from its
			// callback; without it, settings open at once.
			if (GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
				FragmentActivity dialogActivity = getActivity();
				if (dialogActivity != null) {
					DialogManager.showPermissionSettingsDialog(dialogActivity, (dialog, dialogAction) -> {
							Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
							Intrinsics.checkNotNullParameter(dialogAction, "<anonymous parameter 1>");
							// The callback runs later than the dialog call, so the activity is
							// looked up again at that moment and not reused.
							FragmentActivity currentActivity = AbstractPhotoListFragment.this.getActivity();
							if (currentActivity != null) {
								Intrinsics.checkExpressionValueIsNotNull(currentActivity, "activity!!");
								companion.openPermissionSettings(currentActivity);
								return;
							}
							Intrinsics.throwNpe();
							throw null;
						});
					return;
				}
				Intrinsics.throwNpe();
				throw null;
			}
			FragmentActivity settingsActivity = getActivity();
			if (settingsActivity != null) {
				Intrinsics.checkExpressionValueIsNotNull(settingsActivity, "activity!!");
				companion.openPermissionSettings(settingsActivity);
				return;
			}
			Intrinsics.throwNpe();
			throw null;
		}
		// Normal case: the system request is shown and its outcome comes back through the listener
		// below.
		FragmentActivity requestActivity = getActivity();
		if (requestActivity != null) {
			Intrinsics.checkExpressionValueIsNotNull(requestActivity, "activity!!");
			companion.askForPermission(requestActivity, "android.permission.READ_EXTERNAL_STORAGE", new PermissionsManager.OnPermissionResult() {
				@Override
				public void permissionGranted(List<String> list) {
					Intrinsics.checkNotNullParameter(list, "permissions");
					AbstractPhotoListFragment.this.onPhotosPermissionGranted();
				}

				@Override
				public void permissionDenied(List<String> list) {
					Intrinsics.checkNotNullParameter(list, "permissions");
					// On denial the user gets a toast and the subclass adjusts its layout;
					// hasPermission is left as it was.
					ToastManager.toast(AbstractPhotoListFragment.this.getString(R.string.photo_permission_denied));
					AbstractPhotoListFragment.this.changeLayoutVisibilities();
				}
			});
			return;
		}
		Intrinsics.throwNpe();
		throw null;
	}

	protected final boolean getHasPermission() {
		return this.hasPermission;
	}

	@Override
	public void onAttach(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		super.onAttach(context);
		this.hasPermission = PermissionsManager.Companion.checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
	}

	protected final void setHasPermission(boolean hasPermission) {
		this.hasPermission = hasPermission;
	}
}
