package com.quarera.android.creations.collagio.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The square frame: its height is capped at its width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquareFrameLayoutTest {

	@Test
	public void aTallerRoomThanWideKeepsTheFrameSquare() {
		SquareFrameLayout frame = new SquareFrameLayout(RuntimeEnvironment.getApplication());

		frame.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));

		assertEquals(500, frame.getMeasuredWidth());
		assertEquals(500, frame.getMeasuredHeight());
	}
}
