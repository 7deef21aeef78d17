/*
 * Fills a MissingPrintsView for an order whose print items failed to upload. It looks up each
 * failed item's photo on the device, picks its messages by how many photos were found, and offers
 * a button that adds the found items back to the cart. setUpMissingPrintsView is the entry point,
 * with findPrintItemsOnDevice and reorderFailedPrintItems as its helpers. Each setup with failures
 * sends a MissingPrintsAnalytics event, and so does each reorder tap.
 */
package com.quarera.android.orderdetail.missingprints;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quarera.android.tools.Cart;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;

import java.util.ArrayList;
import java.util.List;

public class MissingPrintsManager {
	/**
	 * Builds new PrintItems for the failed items whose photo MediaManager finds on the device,
	 * keeping product, quantity and crop info. Items that are not found are dropped, so the result
	 * is never longer than the failed list, and a null failed list gives an empty result.
	 */
	private static List<PrintItem> findPrintItemsOnDevice(PrintOrderMulti printOrderMulti) {
		List<PrintItem> onDevicePrintItems = new ArrayList<PrintItem>();
		List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
		if (failedPrintItems != null) {
			for (PrintItem printItem : failedPrintItems) {
				Photo photo = MediaManager.getDevicePhotoFromFile(printItem.getPhoto());
				if (photo != null) {
					PrintItem itemOnDevice = new PrintItem(photo, printItem.getProductId(), printItem.getQuantity());
					itemOnDevice.setCropInfo(printItem.getCropInfo());
					onDevicePrintItems.add(itemOnDevice);
				}
			}
		}
		return onDevicePrintItems;
	}

	public static void setUpMissingPrintsView(final PrintOrderMulti printOrderMulti, MissingPrintsView view, final OnMissingPrintsReorderedListener listener) {
		final List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
		int failedPrintsCount = failedPrintItems != null ? failedPrintItems.size() : 0;
		// A canceled order hides the view even when it has failures. A non-canceled order with no
		// failures leaves the view's visibility as it was.
		if (printOrderMulti.isCanceled()) {
			view.setVisibility(View.GONE);
		} else if (failedPrintsCount > 0) {
			view.setVisibility(View.VISIBLE);
			final List<PrintItem> onDevicePrintItems = findPrintItemsOnDevice(printOrderMulti);
			final int nbFoundOnDevice = onDevicePrintItems.size();
			// These final copies are captured by the click listener below.
			final int nbFailed = failedPrintsCount;

			String mainString;
			String secondaryString;
			String countText = failedPrintsCount == 1 ? "One" : Integer.toString(failedPrintsCount);
			String thoseText = failedPrintsCount == 1 ? "it" : "those";
			String itThemPronoun = failedPrintsCount == 1 ? "it" : "them";
			// Example: 3 failed with 2 found takes the last branch, giving "3 of your photos could
			// not be uploaded!" and "...we only found 2 of these on your phone." With 1 failed and
			// 1 found, the middle branch gives "One of your photos..." and "You won't be charged
			// for it."
			if (nbFoundOnDevice == 0) {
				mainString = countText + " of your photos could not be uploaded!";
				secondaryString = "You won't be charged for " + thoseText + ". Unfortunately we could not find " + itThemPronoun + " on your phone.\n\n" +
								"You can check at the bottom of this screen which photos were uploaded successfully.";
			} else if (failedPrintsCount == nbFoundOnDevice) {
				mainString = countText + " of your photos could not be uploaded!";
				secondaryString = "You won't be charged for " + thoseText + ".";
			} else {
				String countTextOnDevice = failedPrintsCount == 1 ? "One" : Integer.toString(nbFoundOnDevice);
				mainString = countText + " of your photos could not be uploaded!";
				secondaryString = "You won't be charged for " + thoseText + ". Unfortunately we only found " + countTextOnDevice + " of these on your phone.";
			}
			view.setTexts(mainString, secondaryString);
			// With nothing found there is nothing to reorder, so the list and button are hidden
			// instead of being set up.
			if (nbFoundOnDevice > 0) {
				view.setOnButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reorderFailedPrintItems(onDevicePrintItems, listener);
						MissingPrintsAnalytics.trackReorderTapped(printOrderMulti.getId(), nbFailed, nbFoundOnDevice);
					}
				});
				view.setRecyclerView(new MissingPrintsAdapter(onDevicePrintItems),
								new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
			} else {
				view.hideListAndButton();
			}
			MissingPrintsAnalytics.trackOrderDetailsOpened(printOrderMulti.getId(), failedPrintsCount, nbFoundOnDevice);
		}
	}

	private static void reorderFailedPrintItems(List<PrintItem> onDevicePrintItems, OnMissingPrintsReorderedListener listener) {
		for (PrintItem printItem : onDevicePrintItems) {
			// Adds each found item to the shared cart with its own quantity, then notifies the
			// listener, which is called without a null check.
			Cart.INSTANCE.select(printItem, printItem.getQuantity());
		}
		listener.onMissingPrintsReordered();
	}

	public interface OnMissingPrintsReorderedListener {
		void onMissingPrintsReordered();
	}
}
