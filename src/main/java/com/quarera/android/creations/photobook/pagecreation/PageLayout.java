/*
 * Fixed list of page layouts, each with an id, unselected and selected drawables, a slot count and
 * a size for each slot. The static block builds three layouts, and each constructor adds itself to
 * the static list, so a layout's position in the list equals its id and getLayout looks it up by
 * position. Slot sizes are worked out from an 11 by 8.5 page scaled by fraction resources.
 */
package com.quarera.android.creations.photobook.pagecreation;

import android.content.res.Resources;
import android.graphics.PointF;

import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageLayout {

	/**
	 * Filled by the constructor in creation order; getLayout relies on that order matching the
	 * ids.
	 */
	private static List<PageLayout> mPageLayouts = new ArrayList<>();

	private final int mDrawableUnselectedRes;

	private final int mDrawableSelectedRes;

	private final int mImagesAvailableCount;

	private final HashMap<Integer, PointF> mImagesSizes;

	private final int mId;

	static {
		// Full page
		new PageLayout(0,
				R.drawable.layout_1_unselected,
				R.drawable.layout_1_selected,
				1,
				createSizeHashmap(0));

		// Two half-width images
		new PageLayout(1,
				R.drawable.layout_2_unselected,
				R.drawable.layout_2_selected,
				2,
				createSizeHashmap(1));

		// One wide image above two small ones
		new PageLayout(2,
				R.drawable.layout_3_unselected,
				R.drawable.layout_3_selected,
				3,
				createSizeHashmap(2));
	}

	/**
	 * Reads fraction resources through the app context, so that context must exist when the class
	 * loads. Example: width fraction 0.9 gives 9.9, and a half-width fraction of 0.5 gives 4.95.
	 * Ids other than 0 to 2 give an empty map.
	 */
	private static HashMap<Integer, PointF> createSizeHashmap(final int id) {
		Resources resources = Quarera.getAppContext().getResources();
		float frameWidthPercent = resources.getFraction(R.fraction.frame_width_percent, 1, 1);
		float frameHeightPercent = resources.getFraction(R.fraction.frame_height_percent, 1, 1);

		float maxFrameWidth = 11 * frameWidthPercent;
		float maxFrameHeight = 8.5f * frameHeightPercent;

		float frameHalfWidthPercent = resources.getFraction(R.fraction.frame_half_width_percent, 1, 1);
		float frameHalfHeightPercent = resources.getFraction(R.fraction.frame_half_height_percent, 1, 1);

		float halfMaxFrameWidth = maxFrameWidth * frameHalfWidthPercent;
		float halfMaxFrameHeight = maxFrameHeight * frameHalfHeightPercent;

		HashMap<Integer, PointF> result = new HashMap<>();

		switch (id) {
			case 0: {
				result.put(0, new PointF(maxFrameWidth, maxFrameHeight));
				break;
			}
			case 1: {
				result.put(0, new PointF(halfMaxFrameWidth, maxFrameHeight));
				result.put(1, new PointF(halfMaxFrameWidth, maxFrameHeight));
				break;
			}
			case 2: {
				result.put(0, new PointF(maxFrameWidth, halfMaxFrameHeight));
				result.put(1, new PointF(halfMaxFrameWidth, halfMaxFrameHeight));
				result.put(2, new PointF(halfMaxFrameWidth, halfMaxFrameHeight));
				break;
			}
		}

		return result;
	}

	public static PageLayout getDefaultLayout() {
		return mPageLayouts.get(0);
	}

	public static PageLayout getLayout(int layoutId) {
		// Throws IndexOutOfBoundsException for an id outside the list.
		return mPageLayouts.get(layoutId);
	}

	public PageLayout(final int id, final int drawableUnselectedRes,
					  final int drawableSelectedRes, final int imagesAvailableCount,
					  final HashMap<Integer, PointF> imagesSizes) {
		mId = id;
		mDrawableUnselectedRes = drawableUnselectedRes;
		mDrawableSelectedRes = drawableSelectedRes;
		mImagesAvailableCount = imagesAvailableCount;
		mImagesSizes = imagesSizes;

		mPageLayouts.add(this);
	}

	public static List<PageLayout> getLayouts() {
		return mPageLayouts;
	}

	public int getDrawableUnselectedRes() {
		return mDrawableUnselectedRes;
	}

	public int getDrawableSelectedRes() {
		return mDrawableSelectedRes;
	}

	public int getImagesAvailableCount() {
		return mImagesAvailableCount;
	}

	public int getId() {
		return mId;
	}

	public PointF getImageSize(final int index) {
		// Returns null for a slot index the layout does not have.
		return mImagesSizes.get(index);
	}
}
