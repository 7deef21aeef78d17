/*
 * Pairs a Photo with an optional crop array so it can be serialized, and passes thumbnail queries
 * such as id, URL and title through to the photo. Equality compares the photo and the crop values
 * element by element. copy and clone share the same photo and array references rather than
 * duplicating them.
 */
package com.quarera.android.creations.collagio.ui;

import com.quarera.common.datamodel.Photo;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;

import java.io.Serializable;
import java.util.Arrays;

import timber.log.Timber;

public class CollageImage implements Serializable, Thumbable {
  private float[] cropInfo;
  private Photo photo;

  public CollageImage() {

  }

  @Override
  public void copy(Model model) {
    // The model must be a CollageImage, otherwise the cast throws ClassCastException.
    CollageImage other = (CollageImage) model;
    this.photo = other.photo;
    this.cropInfo = other.cropInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof CollageImage) {
      CollageImage other = (CollageImage) o;
      if (!other.photo.equals(this.photo)) {
        Timber.d("equals: Photo not equal");
        return false;
      }

      // Two null crop arrays count as equal; exactly one null array makes the images unequal.
      if (!(other.cropInfo == null && this.cropInfo == null)) {
        if (other.cropInfo == null || this.cropInfo == null) {
          Timber.d("equals: CropInfo not equal");
          return false;
        } else {
          if (!Arrays.equals(other.cropInfo, this.cropInfo)) {
            Timber.d("equals: CropInfo not equal");
            return false;
          }
        }
      }
    } else {
      return false;
    }
    Timber.d("equals: Equal");
    return true;
  }

  @Override
  public int hashCode() {
    // Kept consistent with equals: Arrays.hashCode returns 0 for a null crop array.
    return 31 * (photo == null ? 0 : photo.hashCode()) + Arrays.hashCode(cropInfo);
  }

  public float[] getCropInfo() {
    return cropInfo;
  }

  @Override
  public String getDirectUrl(int width, int height) {
    return photo.getDirectUrl(width, height);
  }

  @Override
  public String getFullAppId() {
    // No app id and never persisted; setId ignores its argument, and the id always comes from the
    // photo.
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

  @Override
  public void setId(String id) {

  }

  public void setCropInfo(float[] cropInfo) {
    this.cropInfo = cropInfo;
  }

  public void setPhoto(Photo photo) {
    this.photo = photo;
  }

  public CollageImage(Photo photo) {
    this.photo = photo;
  }

  @Override
  public CollageImage clone() {
    CollageImage copy = new CollageImage();
    copy.copy(this);
    return copy;
  }

  public CollageImage(Photo photo, float[] cropInfo) {
    this.photo = photo;
    this.cropInfo = cropInfo;
  }
}
