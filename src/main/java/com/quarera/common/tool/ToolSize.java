/*
 * Scales a size so its longer side equals the given maximum while keeping its aspect ratio.
 */
package com.quarera.common.tool;

import com.quarera.common.datamodel.Size;

public class ToolSize {



	public static Size interpolate(Size originalSize, int max) {
		double originalMax = Math.max(originalSize.getHeight(), originalSize.getWidth());

		// For example, 400x200 with max 100 gives 100x50, and casting to int truncates fractions.
		int newWidth =  (int) (originalSize.getWidth() * max / originalMax);
		int newHeight = (int) (originalSize.getHeight() * max / originalMax);

		return new Size(newWidth, newHeight);
	}
}
