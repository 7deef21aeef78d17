package com.quarera.common.datamodel;

import java.io.Serializable;

/**
 * Width and height of a photo, in pixels.
 */
public class Size implements Serializable {

	private static final long serialVersionUID = 1L;

	private int width;

	private int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
