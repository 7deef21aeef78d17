package com.quarera.common.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The colour filter of a print item's brightness, saturation and contrast settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageSettingsTest {

	@Test
	public void raisedContrastKeepsMidGrey() {
		float[] m = new ImageSettings(null, null, 30).getSettingsMatrix().getArray();

		// red out = scale * red in + offset, on the 0-255 scale
		assertEquals(127.5f, m[0] * 127.5f + m[4], 0.01f);
		assertEquals(255f, m[0] * 191.25f + m[4], 0.01f);
	}
}
