package com.quarera.android.googlephotos;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.enums.APP;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Helpers for Photo objects. Google photos keep their PhotoTitle as JSON inside the title string.
 */
public final class ModelKt {
	/** The number of Photos requested for the first page */
	public static final int PHOTOS_FIRST_PAGE_SIZE = 500;

	/** The number of Photos requested for the following pages */
	public static final int PHOTOS_PAGE_SIZE = 100;

	/** The number of items in the list before the user is to load more */
	public static final int PHOTOS_ITEM_BEFORE_LOADING = 20;

	/** The id of the "All Photos" album */
	public static final String ALL_PHOTOS_ALBUM_ID = "0";

	public static final String getFileName(Photo photo) {
		Intrinsics.checkNotNullParameter(photo, "receiver$0");
		String fileName = null;
		APP app = photo.getApp();
		if (app != null) {
			switch (app) {
				case GOOGLE: {
					PhotoTitle photoTitle = getPhotoTitle(photo);
					if (photoTitle != null) {fileName = photoTitle.getFilename(); }
					// Null when the title is not valid PhotoTitle JSON.
					return fileName;
				}
				case LOCAL: {
					/** The file name is the last segment of the local path */
					String url = PhotoManager.getPhotoUrl(photo);
					List list = StringsKt.split(url, new String[] {"/"}, false, 0);
					return (String) list.get(CollectionsKt.getLastIndex(list));
				}
			}
		}
		// Reached for a null app and for apps other than GOOGLE and LOCAL.
		return null;
	}

	public static final PhotoTitle getPhotoTitle(Photo photo) {
		Intrinsics.checkNotNullParameter(photo, "receiver$0");
		PhotoTitle photoTitle;
		if (photo.getApp() == APP.GOOGLE) {
			try {
				// A null title yields null. Malformed JSON is logged and also gives null.
				photoTitle = new Gson().fromJson(photo.getTitle(), PhotoTitle.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				photoTitle = null;
			}

			return photoTitle;
		} else {
			return null;
		}
	}

	public static final void setPhotoTitle(Photo photo, PhotoTitle photoTitle) {
		Intrinsics.checkNotNullParameter(photo, "receiver$0");
		Intrinsics.checkNotNullParameter(photoTitle, "photoTitle");
		// Replaces the whole title with the JSON form, which getPhotoTitle reads back for GOOGLE
		// photos.
		photo.setTitle(new Gson().toJson(photoTitle));
	}
}
