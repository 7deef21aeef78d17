/*
 * Pairs a Photo with optional crop values and serves as a thumbnail source by forwarding id, title
 * and URL lookups to that photo. Two images are equal when their photos are equal and their crop
 * arrays match element by element, with both absent also matching. Copy and clone share the photo
 * and the crop array rather than duplicating them.
 */
package com.quarera.android.creations.photobook.model;

import com.quarera.common.datamodel.Photo;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;

import java.io.Serializable;
import java.util.Arrays;

import timber.log.Timber;

public class BookImage implements Serializable,Thumbable {

	private Photo photo;
	private float[] cropInfo;

	public BookImage() {
	}

	@Override
	public void copy(Model model) {
		// Throws ClassCastException for any other Model type; both fields are assigned by
		// reference, so the crop array ends up shared by the two objects.
		BookImage other = (BookImage) model;
		this.photo		= other.photo;
		this.cropInfo	= other.cropInfo;
	}

	@Override
	public boolean equals(Object o) {
		// The images differ when the photos differ, when only one side has crop info or when the
		// crop values differ.
		if(!(o instanceof BookImage)) {
			return false;
		}
		if(o instanceof BookImage) {
			BookImage other = (BookImage) o;
			if(other.photo.equals(this.photo)) {
				// Example: same photo and both crops null skips this block, so the images are
				// equal; same photo with {0, 0, 1, 1} on one side and null on the other returns
				// false.
				if(other.cropInfo!=null || this.cropInfo!=null) {
					if(other.cropInfo==null || this.cropInfo==null || !Arrays.equals(other.cropInfo, this.cropInfo)) {
						Timber.d("equals: CropInfo not equal");
						return false;
					}
				}
			}
			else {
				Timber.d("equals: Photo not equal");
				return false;
			}
		}
		Timber.d("equals: Equal");
		return true;
	}

	public float[] getCropInfo() {
		return cropInfo;
	}

	@Override
	public String getDirectUrl(int maxWidth, int maxHeight) {
		return photo.getDirectUrl(maxWidth, maxHeight);
	}

	@Override
	public String getFullAppId() {
		return null;
	}

	@Override
	public String getId() {
		return photo.getId();
	}

	public Photo getPhoto() {
		return photo;
	}


	@Override
	public String getThumbTitle() {
		return photo.getThumbTitle();
	}

	@Override
	public boolean isPersisted() {
		return false;
	}


	public void setCropInfo(float[] cropInfo) {
		this.cropInfo = cropInfo;
	}

	@Override
	public void setId(String id) {
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public BookImage(Photo photo) {
		this.photo = photo;
	}

    @Override
    public BookImage clone() {
        BookImage out = new BookImage();
        out.copy(this);
        return out;
    }


    public BookImage(Photo photo, float[] cropInfo) {
		this.photo		= photo;
		this.cropInfo	= cropInfo;
	}

}
