package com.quarera.android.creations.collagio.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quarera.android.creations.collagio.Collage;
import com.quarera.pelredor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage page: each layout shows its four empty slots, and a tap on one asks for a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageFrameLayoutTest {

	@After
	public void tearDown() {
		GlobalContext.INSTANCE.stopKoin();
	}

	@Test
	public void emptySlotsShowPlaceholdersAndATapAsksForAPhoto() {
		final List<Integer> tapped = new ArrayList<>();
		CollageFrameLayout frame = new CollageFrameLayout(RuntimeEnvironment.getApplication());
		frame.setListener(new CollageFrameLayout.CollageImageListener() {
			@Override
			public void onSelectionLayerTapped(int placeHolderId) {
			}

			@Override
			public void onCollageImageTapped(int index, boolean isPlaceHolder, float x, float y) {
				if (isPlaceHolder) {
					tapped.add(index);
				}
			}

			@Override
			public void onRemoveEditionMode() {
			}
		});
		frame.setCollage(new Collage());

		for (int layoutId = 0; layoutId < 4; layoutId++) {
			frame.setCollageLayout(layoutId);
			frame.refreshImages();
			assertEquals(View.VISIBLE, frame.findViewById(R.id.image_three_placeholder).getVisibility());
			assertEquals(View.GONE, frame.findViewById(R.id.image_three_touch).getVisibility());
			frame.findViewById(R.id.image_four_placeholder).performClick();
		}

		assertEquals(List.of(3, 3, 3, 3), tapped);
	}

	@Test
	public void aTallerRoomThanWideKeepsThePageSquare() {
		CollageFrameLayout frame = new CollageFrameLayout(RuntimeEnvironment.getApplication());
		frame.setCollage(new Collage());

		frame.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));

		assertEquals(500, frame.getMeasuredWidth());
		assertEquals(500, frame.getMeasuredHeight());
	}
}
