/*
 * A serializable size variant of a photo, identified by its URL. Equality and hash depend only on
 * url. Ordering sorts first by maxSize and then by url, with a null url sorting before any
 * non-null one. Width, height and rotation stay null until set.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;

public class PhotoVersion implements Comparable<PhotoVersion>,
		Serializable {

	private static final long serialVersionUID = 7044012549286341251L;
	
	private Integer height;
	private Integer rotation;
	private int maxSize = 0;
	private String url;
	private Integer width;
	
	PhotoVersion(int maxSizeP, String urlP) {
		maxSize = maxSizeP;
		url = urlP;
	}
	
	protected PhotoVersion () {}
	
	/**
	 * Two versions with the same url are equal whatever their sizes; any other object falls back
	 * to identity.
	 */
	public boolean equals (Object obj) {
		if (obj instanceof PhotoVersion) {
			PhotoVersion model = (PhotoVersion) obj;
			return url.equals(model.url);
		}
		return super.equals(obj);
	}

	public Integer getHeight() {
		return height;
	}

	public Integer getMaxSize() {
		return maxSize;
	}

	public Integer getRotation() {
		return rotation;
	}

	public String getUrl() {
		return url;
	}

	public Integer getWidth() {
		return width;
	}
	
	public int hashCode () {
		return url.hashCode();
	}

    public void setHeight (Integer heightP) {
		height = heightP;
	}

	public void setRotation (int rotationP) {
		rotation = rotationP;
	}

	public void setUrl (String urlP) {
		url = urlP;
	}

	public void setWidth (Integer widthP) {
		width = widthP;
	}
	
	public String toString () {
		return maxSize+" ("+width+","+height+") "+rotation+" - "+url;
	}

	@Override
	public int compareTo(PhotoVersion pPhotoVersion)
	{
		// The subtraction gives the sign of the size gap; for example, 800 against 1024 gives
		// -224, so the smaller version sorts first.
		int diff = maxSize - pPhotoVersion.maxSize;
		if (diff == 0)
		{
			// A null url ranks below any non-null url, and two null urls give 0.
			if (url != null)
				diff = pPhotoVersion.url == null ? 1 : url.compareTo(pPhotoVersion.url);
			else if (pPhotoVersion.url != null)
			{
				diff = -1;
			}
		}
		
		return diff;
	}

}
