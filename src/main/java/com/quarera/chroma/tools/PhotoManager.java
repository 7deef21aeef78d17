/*
 * Sorts photos by an effective date, works out photo dimensions, builds file names and resolves
 * the URL used to load a photo. A photo's effective date is its creation date, else its import
 * date, else the current time; the comparator and the file name both use it. getPhotoSize prefers
 * dimensions stored on a photo version and otherwise decodes only the bounds of the file at the
 * resolved URL, then records them on the photo. URL resolution ends with a static provider, shared
 * by all callers, whose non-null result overrides the locally built URL.
 */
package com.quarera.chroma.tools;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.chroma.PhotosAnalytics;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.interfaces.Thumbable;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class PhotoManager {

	public static final PhotoManager INSTANCE = new PhotoManager();

	/**
	 * Stateless, so one instance serves every sort.
	 */
	private static final PhotoDateComparator PHOTO_DATE_COMPARATOR = new PhotoDateComparator();
	/**
	 * Null until setUrlProvider is called; while null, getPhotoUrl returns only the locally built
	 * URL.
	 */
	private static PhotoUrlProvider sUrlProvider;

	private static String DATE_FORMAT = "yyyy:MM:dd";
	private static String TIME_FORMAT = "HH:mm:ss";
	/**
	 * Built once at class initialisation as "yyyy:MM:dd HH:mm:ss"; later changes to the two parts
	 * above would not reach it.
	 */
	private static String DATETIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;


	private PhotoManager() {
	}


	/**
	 * The comparator ranks later dates first, so this default order is newest first.
	 */
	public static void orderByDate(List<? extends Photo> photos) {
		orderByDate(photos, false);
	}

	public static void orderByDate(List<? extends Photo> photos, boolean reverseOrder) {

		// Locks the list object itself, which only excludes other code that also synchronizes on
		// the same list.
		synchronized (photos) {
			if (reverseOrder) {
				Collections.sort(photos, Collections.reverseOrder(PHOTO_DATE_COMPARATOR));
			} else {
				Collections.sort(photos, PHOTO_DATE_COMPARATOR);
			}
		}
	}

	private BitmapFactory.Options getBitmapOptions(Photo photo) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels; the path is the full-size URL, a plain file path for local photos.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getPhotoUrl(photo), options);
		return options;
	}


	public static Date getPhotoDate(Photo photo) {
		return getPhotoDate(photo, new Date());
	}

	/**
	 * Taking now as a parameter lets the comparator give two dateless photos the same fallback
	 * time.
	 */
	private static Date getPhotoDate(Photo photo, Date now) {
		return photo.getDateCreation() != null ? photo.getDateCreation() : (photo.getDateImport() != null ? photo.getDateImport() : now);
	}

	/**
	 * Non-photo resources get a height of 1 rather than an error.
	 */
	public static int getPhotoHeight(Object resource) {
		if (resource instanceof Photo) {
			return getPhotoSize((Photo) resource).y;
		} else {
			return 1;
		}
	}

	/**
	 * The loop keeps the last version whose width and height are both positive. A 90 or 270 degree
	 * rotation swaps the axes: a 4000x3000 version rotated 90 gives Point(3000, 4000).
	 */
	public static Point getPhotoSize(final Photo photo) {
		PhotoVersion photoVersion = null;

		for (PhotoVersion element : photo.getVersionSet()) {
			if (element.getWidth() != null && element.getWidth() > 0 &&
					element.getHeight() != null && element.getHeight() > 0) {
				photoVersion = element;
			}
		}
		Integer rotation = photoVersion != null ? photoVersion.getRotation() : null;
		if (photoVersion != null && photoVersion.getWidth() != null && photoVersion.getHeight() != null) {
			if (rotation != null && (rotation == 90 || rotation == 270)) {
				return new Point(photoVersion.getHeight(), photoVersion.getWidth());
			} else {
				return new Point(photoVersion.getWidth(), photoVersion.getHeight());
			}
		} else {
			BitmapFactory.Options o = INSTANCE.getBitmapOptions(photo);
			// Side effect: the decoded bounds and full URL are passed to addVersion on the photo.
			photo.addVersion(o.outWidth, o.outHeight, getPhotoUrl(photo));

			if (rotation != null && (rotation == 90 || rotation == 270)) {
				return new Point(o.outHeight, o.outWidth);
			} else {
				return new Point(o.outWidth, o.outHeight);
			}
		}
	}

	public static int getPhotoWidth(Object resource) {
		if (resource instanceof Photo) {
			return getPhotoSize((Photo) resource).x;
		} else {
			return 1;
		}
	}

	public static String getPhotoUrl(Thumbable thumbable) {

		// 10_000 by 10_000 acts as the "no size requested" value checked in the three-argument
		// overload.
		return getPhotoUrl(thumbable, 10_000, 10_000);
	}

	public String getFileName(Photo photo) {
		Date saved = new Date();
		// Uses the effective date, so a photo with no dates gets the current time in both halves
		// of the name.
		Date photoDate = getPhotoDate(photo);

		// The name is the save time, "_Quarera_", then the photo date, in US locale.
		String baseName = new SimpleDateFormat(DATETIME_FORMAT, Locale.US).format(saved) + "_Quarera_";
		String name = baseName + new SimpleDateFormat(DATETIME_FORMAT, Locale.US).format(photoDate);
		return name;
	}

	public static String getPhotoUrl(Thumbable thumbable, int maxWidth, int maxHeight) {
		// Always fetched at full size first; the requested size is only used in the branches
		// below.
		String fullUrl = thumbable.getDirectUrl(10_000, 10_000);
		String legacyUrl = fullUrl;

		// Local URLs become file paths by stripping the prefix, and the requested size is ignored.
		if (legacyUrl.startsWith("local://")) {
			legacyUrl = legacyUrl.replaceAll("local://", "");
		} else if (legacyUrl.contains("quarera.com")) {
			// Quarera URLs without a size parameter are returned unchanged.
			if (legacyUrl.contains("&size=")) {

				// Starts on the "s" of "size=" and scans to the next "&" or the end. For
				// "a?x=1&size=9&k=2" the index moves from 6 to 12, so the base becomes
				// "a?x=1&size=9".
				int startIndex = (legacyUrl.indexOf("&size=") + 1);
				char[] chars = legacyUrl.toCharArray();
				while (startIndex < chars.length && chars[startIndex] != '&') {
					startIndex++;
				}

				try {

					// Keep the URL up to the end of the size parameter
					String baseUrl = legacyUrl.substring(0, startIndex);

					// Add the maxsize of the sized URL if a size was requested
					String maxUrl = thumbable.getDirectUrl(maxWidth, maxHeight);
					// Both dimensions must differ from 10000; requesting only one leaves the base
					// URL without a maxsize.
					if (maxWidth != 10000 && maxHeight != 10000) {
						// Extract only the maxsize, not the whole url
						if (maxUrl.contains("maxsize")) {
							// Keeps everything from "&maxsize" on; if maxsize appears without a
							// preceding "&", indexOf gives -1, substring throws and the catch
							// below applies.
							maxUrl = maxUrl.substring(maxUrl.indexOf("&maxsize"));
							baseUrl += maxUrl;
						}
					}
					legacyUrl = baseUrl;

				} catch (IndexOutOfBoundsException exception) {
					// Report the malformed URL instead of crashing
					FirebaseCrashlytics.getInstance().recordException(exception);
					// After the exception legacyUrl is still the full direct URL.
					PhotosAnalytics.trackPhotoUrlError(legacyUrl);
				}

			}

		} else {
			// Other hosts: use the sized URL directly when a size was requested
			if (maxWidth != 10_000 && maxHeight != 10_000) {
				// Only the sized URL is used here when both dimensions were given; otherwise the
				// full URL stays.
				legacyUrl = thumbable.getDirectUrl(maxWidth, maxHeight);

				legacyUrl = legacyUrl.replaceAll("local://", "");
			}
		}

		// Use the provider if available
		String superUrl = (sUrlProvider != null) ? sUrlProvider.getPhotoUrl(thumbable, maxWidth, maxHeight) : null;
		// The local URL is always built first, even when the provider's result replaces it.
		return (superUrl != null) ? superUrl : legacyUrl;
	}

	public interface PhotoUrlProvider {
		String getPhotoUrl(Thumbable thumbable, int maxWidth, int maxHeight);
	}

	public static void setUrlProvider(PhotoUrlProvider urlProvider) {
		// Replaces any earlier provider for all callers; passing null returns to the local URLs
		// only.
		sUrlProvider = urlProvider;
	}

	private static final class PhotoDateComparator implements Comparator<Photo> {

		@Override
		public int compare(Photo a1, Photo a2) {
			// One shared timestamp, so two photos lacking both dates compare equal on date.
			Date now = new Date();
			Date date1 = PhotoManager.getPhotoDate(a1, now);
			Date date2 = PhotoManager.getPhotoDate(a2, now);
			// An earlier first date returns 1, placing it after the later one: newest first.
			if (date1.before(date2)) {
				return 1;
			} else if (date1.after(date2)) {
				return -1;
			}

			String title1 = a1.getTitle();
			String title2 = a2.getTitle();

			// If the date is the same, sort by title, but only for titles containing "Quarera_".
			if (title1 != null && title2 != null) {
				if (title1.contains("Quarera_") && title2.contains("Quarera_")) {
					// Reversed title order, in line with the newest-first date order.
					return title2.compareTo(title1);
				} else if (title1.contains("Quarera_") && !title2.contains("Quarera_")) { // Quarera_ titles move to beginning
					return -1;
				} else if (title2.contains("Quarera_") && !title1.contains("Quarera_")) { // Quarera_ titles move to beginning
					return 1;
				}

			}

			// Reached when either title is null or neither contains "Quarera_", leaving such
			// photos unordered between themselves.
			return 0;
		}
	}

}
