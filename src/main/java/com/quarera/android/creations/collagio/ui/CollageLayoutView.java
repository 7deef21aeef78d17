/*
 * Base page view for a collage layout. It inflates a layout resource chosen by a subclass and
 * binds four touch image views and four placeholders, keyed by index 0 to 3, then keeps them in
 * step with the Collage's index-to-image map. The first tap on an image selects it: the image
 * shrinks to 70% and gets a selection overlay. A tap on another image then swaps the two, a tap on
 * an empty placeholder moves the selected image there, and a tap on the overlay is reported to the
 * listener. mSelectedCollagePic, mSelectionLayer and mViewParent hold the selection across these
 * callbacks, and mFilterId is reapplied after each move. Images load asynchronously, and their
 * crop matrix is applied a short delay after each bitmap arrives.
 */
package com.quarera.android.creations.collagio.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quarera.android.PelreDor;
import com.quarera.android.creations.collagio.Collage;
import com.quarera.android.creations.collagio.utils.FilterUtils;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.tools.imageloading.ImageTransformationManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.ImageView;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CollageLayoutView extends LinearLayout implements CollageLayoutViewInterface {

  /**
   * Keys are slot indices 0 to 3, the same values stored as view tags and used as keys in the
   * collage's image map.
   */
  private Map<Integer, CollageTouchImageView> mTouchImageViewMap;
  private Map<Integer, ImageView> mPlaceHolderImageViewMap;
  private Collage mCollage;
  private CollageFrameLayout.CollageImageListener mListener;
  private CollageTouchImageView mSelectedCollagePic;
  private ImageView mSelectionLayer;
  private ViewGroup mViewParent;
  /**
   * -1 means no filter is applied.
   */
  private int mFilterId;

  private void bindCollageImageViews() {
    // WARNING, HARDCODED MAX NUMBER OF IMAGE TO SET
    List<Integer> imageHolderIds = new ArrayList<>(Arrays.asList(
      R.id.image_one_touch,
      R.id.image_two_touch,
      R.id.image_three_touch,
      R.id.image_four_touch
    ));
    bindTouchImages(imageHolderIds);
    List<Integer> placeHolderIds = new ArrayList<>(Arrays.asList(
      R.id.image_one_placeholder,
      R.id.image_two_placeholder,
      R.id.image_three_placeholder,
      R.id.image_four_placeholder
    ));
    bindPlaceHolderImages(placeHolderIds);
  }

  private void bindPlaceHolderImages(List<Integer> placeHolderIds) {
    for (int index = 0; index < placeHolderIds.size(); index++) {
      final ImageView placeHolder = this.findViewById(placeHolderIds.get(index));
      final int finalIndex = index;
      placeHolder.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          handlePlaceHolderClicked(placeHolder, finalIndex);
        }
      });
      mPlaceHolderImageViewMap.put(index, placeHolder);
    }
  }

  private void bindTouchImages(List<Integer> imageHolderIds) {
    for (int index = 0; index < imageHolderIds.size(); index++) {
      final CollageTouchImageView collageTouchImageView = this.findViewById((imageHolderIds.get(index)));
      final int finalIndex = index;
      // The tag stores the slot index, which getTagIndex reads back from the selected or touched
      // view.
      final CollageTouchImageView touchedImageView = collageTouchImageView;
      collageTouchImageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener always hears the tap, with isPlaceHolder false and zero coordinates,
          // before the selection logic runs.
          if (mListener != null) {
            mListener.onCollageImageTapped(finalIndex, false, 0, 0);
          }
          handleSelectionClicks(touchedImageView);
        }
      });
      // This runs from the base constructor, before subclass fields are initialized, so
      // getCropRatio overrides must not rely on their own fields.
      PointF ratio = getCropRatio(index);
      collageTouchImageView.setCropRatio(ratio.x, ratio.y);
      mTouchImageViewMap.put(index, collageTouchImageView);
      collageTouchImageView.setTag(index);
    }
  }

  private void bindViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(getLayoutRes(), this, true);
    bindCollageImageViews();
  }

  private void emptyImage(CollageTouchImageView view) {
    // Clearing the thumbable makes the next loadPhotoTouchImage on this view load again instead of
    // skipping.
    view.setThumbable(null);
    view.resetZoom();
    view.setImageResource(0);
    view.clearColorFilter();
  }

  private int getTagIndex(CollageTouchImageView view) {
    // The tag is the Integer set in bindTouchImages, so the string round-trip returns the slot
    // index.
    String currentTag = view.getTag().toString();
    return Integer.parseInt(currentTag);
  }

  private void handlePlaceHolderClicked(ImageView placeHolder, int finalIndex) {
    // With a selection active, the selected image moves into the empty slot. The target
    // placeholder hides and its touch view shows the image, the source view is emptied and hidden,
    // and the source slot shows its placeholder again.
    if (mSelectedCollagePic != null) {
      // Handle dropping a selected image into a place holder
      placeHolder.setVisibility(View.GONE);
      CollageTouchImageView touchView = mTouchImageViewMap.get(finalIndex);
      touchView.setVisibility(View.VISIBLE);

      int tagIndex = getTagIndex(mSelectedCollagePic);
      CollageImage collageImage = mCollage.getCollageImageHashMap().get(tagIndex);
      loadPhotoTouchImage(touchView, collageImage);
      emptyImage(mSelectedCollagePic);
      mSelectedCollagePic.setVisibility(View.GONE);
      //noinspection ConstantConditions
      mPlaceHolderImageViewMap.get(tagIndex).setVisibility(View.VISIBLE);
      mCollage.permutate(finalIndex, collageImage);
      // Reapplies the current filter to all views so the newly loaded image matches; -1 is
      // ignored.
      setFilter(mFilterId);
      removeSelectionLayer();
      if (mListener != null) {
        mListener.onRemoveEditionMode();
      }
    } else {
      if (mListener != null) {
        mListener.onCollageImageTapped(finalIndex, true, 0, 0);
      }
    }
  }

  private void handleSelectionClicks(final CollageTouchImageView touchedImageView) {
    Timber.i("onClick: " + mCollage.getSelectedImageId());
    // Second tap: the two images are swapped in the collage and in the views. Tapping the selected
    // image itself passes the same image twice, both loads are skipped because the photos match,
    // and the selection is simply removed.
    if (mSelectedCollagePic != null) {
      CollageImage selectedImage = (CollageImage) mSelectedCollagePic.getThumbable();
      CollageImage touchedImage = (CollageImage) touchedImageView.getThumbable();
      mCollage.permutate(selectedImage, touchedImage);
      loadPhotoTouchImage(mSelectedCollagePic, touchedImage);
      loadPhotoTouchImage(touchedImageView, selectedImage);
      setFilter(mFilterId);
      removeSelectionLayer();
    } else {
      // First tap: selection is recorded now, and the overlay is created only when the 150 ms
      // shrink ends.
      mSelectedCollagePic = touchedImageView;
      touchedImageView.animate()
        .scaleX(0.7f)
        .scaleY(0.7f)
        .setDuration(150)
        .setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            mSelectionLayer = new ImageView(getContext());
            mSelectionLayer.setBackgroundResource(R.color.transparentblack50);
            mSelectionLayer.setImageResource(R.drawable.ic_done_delete_overlay_svg);
            mSelectionLayer.setForeground(androidx.core.content.ContextCompat.getDrawable(AbstractActivity.getCurrentActivity(), R.drawable.selectable_item_white));
            int padding = ScreenSizeManager.getScaledSize(32f);
            mSelectionLayer.setPadding(padding,
              padding / 2,
              padding,
              padding / 2);
            mViewParent = (ViewGroup) touchedImageView.getParent();
            mViewParent.addView(mSelectionLayer);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSelectionLayer.getLayoutParams();
            // The overlay matches the shrunken view and is centered within its original bounds.
            // For a 400 by 300 view it is 280 by 210, offset by dx 60 and dy 45, because the scale
            // pivots around the view's center by default.
            params.width = (int) (touchedImageView.getWidth() * 0.7f);
            params.height = (int) (touchedImageView.getHeight() * 0.7f);

            int dx = (touchedImageView.getWidth() - params.width) / 2;
            mSelectionLayer.setX(dx);
            int dy = (touchedImageView.getHeight() - params.height) / 2;
            mSelectionLayer.setY(dy);
            mSelectionLayer.setLayoutParams(params);
            mSelectionLayer.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                removeSelectionLayer();
                if (mListener != null) {
                  int index = getTagIndex(touchedImageView);
                  mListener.onSelectionLayerTapped(index);
                }
              }
            });

            mSelectionLayer.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationCancel(Animator animation) {
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }
        });
      // The selected id is stored right away, before the animation finishes.
      mCollage.setSelectedImageId(getTagIndex(touchedImageView));
      // This runs before the new overlay exists, so any overlay still held here belongs to an
      // earlier selection and is detached.
      if (mSelectionLayer != null) {
        mViewParent.removeView(mSelectionLayer);
      }
    }
  }

  private void loadImage(final CollageTouchImageView touchImageView, final CollageImage collageImage) {
    // The thumbable is set before the bitmap arrives, so a second request for the same photo is
    // skipped while the first is still loading.
    touchImageView.setThumbable(collageImage);
    ImageLoaderManager.loadCollageBitmap(touchImageView.getContext(), collageImage, new ImageLoaderManager.ImageLoadedListener() {
      @Override
      public void onImageLoaded(Bitmap bitmap) {
        Timber.i("onImageLoaded: w=" + bitmap.getWidth() + "   h=" + bitmap.getHeight());
        touchImageView.setImageBitmap(bitmap);
        touchImageView.resetZoom();
        // Runs 64 ms later on the app handler and reads the view's measured size at that time.
        PelreDor.getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            touchImageView.fitImageToView();
            float[] cropInfos = collageImage.getCropInfo();
            Drawable drawable = touchImageView.getDrawable();
            // With no stored crop, a default is computed from the view and drawable sizes and
            // written back into the CollageImage, so saveCropInfos and later loads see it.
            if (cropInfos == null) {
              cropInfos = ImageTransformationManager.getDefaultCropInfos(touchImageView.getMeasuredWidth(), touchImageView.getMeasuredHeight(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
              collageImage.setCropInfo(cropInfos);
            }
            // Also covers getDefaultCropInfos returning null, in which case the image stays at its
            // fitted matrix.
            if (cropInfos != null) {
              Matrix imageMatrix = ImageTransformationManager.getCropInfoMatrix(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), touchImageView.getMeasuredWidth(), touchImageView.getMeasuredHeight(), cropInfos, null);
              touchImageView.setImageMatrix(imageMatrix);
            }
          }
        }, 64);
      }
    });
  }

  private void loadPhotoTouchImage(CollageTouchImageView collageTouchImageView, CollageImage collageImage) {
    // Reloads only when the view is empty or shows a different photo; a change in crop alone does
    // not trigger a reload.
    Thumbable currentThumbable = collageTouchImageView.getThumbable();
    if (currentThumbable != null) {
      if (!((CollageImage) currentThumbable).getPhoto().equals(collageImage.getPhoto())) {
        loadImage(collageTouchImageView, collageImage);
      }
    } else {
      loadImage(collageTouchImageView, collageImage);
    }
  }

  private void removeSelectionLayer() {
    // Does nothing unless the overlay is attached. mSelectedCollagePic stays set until the 100 ms
    // grow animation ends, and only then is the collage's selection disabled.
    if (mSelectionLayer != null && mSelectionLayer.getParent() != null) {
      mViewParent.removeView(mSelectionLayer);
      mSelectedCollagePic.animate().scaleX(1f)
        .scaleY(1f)
        .setDuration(100)
        .setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            mSelectedCollagePic = null;
            mCollage.disableSelection();
          }

          @Override
          public void onAnimationCancel(Animator animation) {
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }
        });
      Timber.i("removeSelectionLayer: " + mCollage.getSelectedImageId());
      Timber.i("removeSelectionLayer: " + mCollage.getSelectedImageId());
    }
  }

  @Override
  public void cancelSelection() {
    removeSelectionLayer();
  }

  @Override
  public void deleteSelectedPhoto(int placeholderId) {
    // Requires an active selection; the slot to clear comes from the selected view's tag.
    emptyImage(mSelectedCollagePic);
    mSelectedCollagePic.setVisibility(View.GONE);
    int tagIndex = getTagIndex(mSelectedCollagePic);
    mCollage.removeCollageImage(tagIndex);
    mPlaceHolderImageViewMap.get(tagIndex).setVisibility(View.VISIBLE);
    removeSelectionLayer();
  }

  /**
   * Defaults that subclasses override: 0 is not a valid layout resource, and the ratio is zero by
   * zero.
   */
  protected int getLayoutRes() {
    return 0;
  }

  protected PointF getCropRatio(int index) {
    return new PointF(0, 0);
  }

  @Override
  public void populate() {
    HashMap<Integer, CollageImage> imageHashMap = mCollage.getCollageImageHashMap();
    // For each slot index, an entry in the collage map shows the touch view and loads its image; a
    // missing entry shows the placeholder instead.
    for (Integer integer : mPlaceHolderImageViewMap.keySet()) {
      if (imageHashMap.containsKey(integer)) {
        ImageView placeHolder = mPlaceHolderImageViewMap.get(integer);
        placeHolder.setVisibility(View.GONE);
        CollageTouchImageView view = mTouchImageViewMap.get(integer);
        view.setVisibility(View.VISIBLE);
        loadPhotoTouchImage(view, imageHashMap.get(integer));
      } else {
        mPlaceHolderImageViewMap.get(integer).setVisibility(View.VISIBLE);
        mTouchImageViewMap.get(integer).setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void removeFilter() {
    mFilterId = -1;
    FilterUtils.clearFilters(mTouchImageViewMap.values());
  }

  @Override
  public void saveCropInfos() {
    // Walks indices 0 to size-1, so this relies on the map keys being contiguous from 0, and
    // copies each view's current crop into the collage.
    for (int i = 0; i < mTouchImageViewMap.keySet().size(); i++) {
      CollageTouchImageView view = mTouchImageViewMap.get(i);
      float[] cropInfos = view.getCropInfo();
      mCollage.setCropInfo(i, cropInfos);
    }
  }

  @Override
  public void replace(int index, CollageImage collageImage) {

  }

  @Override
  public void setFilter(int filterId) {
    // -1 is ignored here and keeps the previous mFilterId; clearing goes through removeFilter.
    if (filterId != -1) {
      mFilterId = filterId;
      FilterUtils.applyFilter(mTouchImageViewMap.values(), filterId);
    }
  }

  @Override
  public void setListener(CollageFrameLayout.CollageImageListener listener) {
    mListener = listener;
  }

  public CollageLayoutView(Context context, Collage collage) {
    super(context);
    mCollage = collage;
    // Both maps must exist before bindViews, which fills them.
    mTouchImageViewMap = new HashMap<>();
    mPlaceHolderImageViewMap = new HashMap<>();
    mFilterId = -1;
    bindViews(context);
  }
}
