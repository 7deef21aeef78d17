/*
 * Pushes a PhotoSelected_ analytics event whose value is the photo title and the product's display
 * size joined by an underscore.
 */
package com.quarera.android.photocenter;

import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.pixel.analytics.AnalyticsManager;

public class PhotoCenterAnalytics extends AnalyticsManager {
	public static void trackPhotoSelected(Photo photo, PrintProduct printProduct) {
		push("PhotoSelected_", photo.getTitle() + "_" + printProduct.getDisplaySize());
	}
}
