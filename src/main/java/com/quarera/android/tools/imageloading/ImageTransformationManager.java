/*
 * Geometry helpers that turn print crop data and product ratios into view sizes and image
 * matrices. Crop infos are four values, left, top, right and bottom, given as fractions of the
 * bitmap's width and height. getDefaultCropInfos builds a centered crop at the product ratio, the
 * layout param helpers resize an ImageView's own LayoutParams to that ratio, and getCropInfoMatrix
 * maps the crop region onto the view so only that region shows. The product's max and min are read
 * as the long and short side of its ratio.
 */
package com.quarera.android.tools.imageloading;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarera.common.datamodel.PrintProduct;

public class ImageTransformationManager {

    /**
     * Builds a matrix that scales a source rectangle of the bitmap to fit the view and centers it.
     * The source is the crop fractions times the bitmap size; without them it is a centered
     * rectangle at the product ratio or, without a product, a centered region the size of the view
     * in bitmap pixels.
     */
    public static Matrix getCropInfoMatrix(int imageWidth, int imageHeight, int imageViewWidth, int imageViewHeight, float[] cropInfos, PrintProduct printProduct) {

        Matrix matrix = new Matrix();
        int targetWidth;
        int targetHeight;
        RectF sourcePosition;

        if (cropInfos == null) {
            if (printProduct != null) {
                float min = printProduct.getMin();
                float max = printProduct.getMax();

                // Example: a 1000x800 bitmap with min 4 and max 6 gives targetWidth 1000 and
                // targetHeight 666, which already fits, so the region starts at y = 67.
                if (imageWidth >= imageHeight) {
                    targetWidth = imageWidth;
                    targetHeight = (int) (targetWidth * min / max);
                    // we loop and decrement targetWidth until the targetHeight is <= height
                    while (targetHeight > imageHeight) {
                        targetWidth--;
                        targetHeight = (int) (targetWidth * min / max);
                    }
                } else {
                    targetHeight = imageHeight;
                    targetWidth = (int) (targetHeight * min / max);

                    // we loop and decrement targetHeight until the targetWidth is <= width
                    while (targetWidth > imageWidth) {
                        targetHeight--;
                        targetWidth = (int) (targetHeight * min / max);
                    }
                }
            } else {
                // Example: a 1000x800 bitmap and a 400x300 view give the source (300, 250, 700,
                // 550), which the matrix maps at scale 1.
                targetWidth = imageViewWidth;
                targetHeight = imageViewHeight;
            }
            float topLeftX = (imageWidth - targetWidth) * 0.5F;
            float topLeftY = (imageHeight - targetHeight) * 0.5F;

            sourcePosition = new RectF(topLeftX, topLeftY, topLeftX + targetWidth, topLeftY + targetHeight);
        } else {
            float topLeftX = cropInfos[0];
            float topLeftY = cropInfos[1];
            float bottomRightX = cropInfos[2];
            float bottomRightY = cropInfos[3];

            // Example: crop [0.1, 0.2, 0.6, 0.7] on a 1000x800 bitmap selects (100, 160, 600,
            // 560).
            sourcePosition = new RectF(imageWidth * topLeftX, imageHeight * topLeftY, imageWidth * bottomRightX, imageHeight * bottomRightY);
        }

        // CENTER scales uniformly, so when the source and the view differ in aspect ratio the
        // image leaves empty bands on two sides.
        RectF targetPosition = new RectF(0, 0, imageViewWidth, imageViewHeight);

        // Can be set to ScaleToFit.START/CENTER/END
        matrix.setRectToRect(sourcePosition, targetPosition, Matrix.ScaleToFit.CENTER);

        return matrix;
    }

    /**
     * Edits the view's own LayoutParams in place and returns that same object; the caller still
     * applies it with setLayoutParams. The result is the largest box at the product ratio inside
     * the bounds, oriented by isPortrait, or a square of the smaller bound for square products.
     */
    public static ViewGroup.LayoutParams getCroppedLayoutParams(boolean isPortrait, int imageViewMaxWidth, int imageViewMaxHeight, ImageView imageView, PrintProduct printProduct) {

        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();

        float max = printProduct.getMax();
        float min = printProduct.getMin();

        if (max == min) {
            int baseSize = Math.min(imageViewMaxWidth, imageViewMaxHeight);
            imageViewLayoutParams.height = imageViewLayoutParams.width = baseSize;
        } else if (isPortrait) {
            imageViewLayoutParams.height = imageViewMaxHeight;
            imageViewLayoutParams.width = (int) (imageViewLayoutParams.height * min / max);
            if (imageViewLayoutParams.width > imageViewMaxWidth) {
                // Shrinking one pixel at a time stops at the first height whose truncated width
                // fits the bound.
                while (imageViewLayoutParams.width > imageViewMaxWidth) {
                    imageViewLayoutParams.height = imageViewLayoutParams.height - 1;
                    imageViewLayoutParams.width = (int) (imageViewLayoutParams.height * min / max);
                }
            }
        } else {
            imageViewLayoutParams.width = imageViewMaxWidth;
            imageViewLayoutParams.height = (int) (imageViewLayoutParams.width * min / max);
            // Check if we fit into height bounds
            while (imageViewLayoutParams.height > imageViewMaxHeight) {
                imageViewLayoutParams.width = imageViewLayoutParams.width - 1;
                imageViewLayoutParams.height = (int) (imageViewLayoutParams.width * min / max);
            }
        }

        return imageViewLayoutParams;
    }

    /**
     * Like getCroppedLayoutParams, except that non-square results keep the full max height:
     * portrait takes the width from the ratio without checking the width bound, and landscape
     * grows or shrinks the width one pixel at a time until the height reaches the bound.
     */
    public static ViewGroup.LayoutParams getCroppedLayoutParamsSameHeight(boolean isPortrait, int imageViewMaxWidth, int imageViewMaxHeight, ImageView imageView, PrintProduct printProduct) {

        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();

        float max = printProduct.getMax();
        float min = printProduct.getMin();

        if (max == min) {
            int baseSize = Math.min(imageViewMaxWidth, imageViewMaxHeight);
            imageViewLayoutParams.height = imageViewLayoutParams.width = baseSize;
        } else if (isPortrait) {
            imageViewLayoutParams.height = imageViewMaxHeight;
            imageViewLayoutParams.width = (int) (min * imageViewLayoutParams.height / max);
        } else {
            imageViewLayoutParams.width = imageViewMaxWidth;
            imageViewLayoutParams.height = (int) (imageViewLayoutParams.width * min / max);
            if (imageViewLayoutParams.height > imageViewMaxHeight) {
                while (imageViewLayoutParams.height > imageViewMaxHeight) {
                    imageViewLayoutParams.width = imageViewLayoutParams.width - 1;
                    imageViewLayoutParams.height = (int) (imageViewLayoutParams.width * min / max);
                }
            } else if (imageViewLayoutParams.height < imageViewMaxHeight) {
                // Example: bounds 600x500 with max 6 and min 4 start at 600x400 and grow to
                // 750x500, so the width can exceed imageViewMaxWidth.
                while (imageViewLayoutParams.height < imageViewMaxHeight) {
                    imageViewLayoutParams.width = imageViewLayoutParams.width + 1;
                    imageViewLayoutParams.height = (int) (imageViewLayoutParams.width * min / max);
                }
            }
        }

        return imageViewLayoutParams;
    }

    /**
     * Picks the orientation of the default crop from the bitmap: wider than tall gets a landscape
     * crop with ratio max/min, while square or taller gets the swapped ratio min/max.
     */
    public static float[] getDefaultCropInfos(PrintProduct printProduct, int w, int h) {
        float[] cropInfos;
        if (w > h) {
            // must first check for max, min ratio because max is defined as the greater
            // Create crop infos from product ratio, in landscape
            cropInfos = getDefaultCropInfos(printProduct.getMax(), printProduct.getMin(), w, h);

        } else {
            // Create crop infos from product ratio, in portrait
            cropInfos = getDefaultCropInfos(printProduct.getMin(), printProduct.getMax(), w, h);
        }

        return cropInfos;
    }

    /**
     * Returns the largest centered crop whose width to height equals max to min, as fractions of
     * the image. Example: a 4000x3000 image with max 6 and min 4 has ratio 1.5 against 1.33, so
     * the height starts at 3000 and drops to 2667, where the width truncates to 4000; the result
     * is about [0, 0.0555, 1, 0.9445].
     */
    public static float[] getDefaultCropInfos(float max, float min, int imageWidth, int imageHeight) {
        float productRatio = max / min;
        float screenRatio = imageWidth / (float) imageHeight;

        // crop infos are saved relatively to a width = 1, height = 1
        int targetHeight;
        int targetWidth;

        if (productRatio > screenRatio) {
            // we take the max height possible and center the crop
            targetHeight = imageHeight;
            targetWidth = (int) (max * imageHeight / min);

            // we loop and decrement targetHeight until the targetWidth is <= width
            while (targetWidth > imageWidth) {
                targetHeight--;
                targetWidth = (int) (targetHeight * max / min);
            }
        } else {
            // we take the max width possible and center the crop
            targetWidth = imageWidth;
            // Here the product is no wider than the image, so the full width is kept and the
            // height follows from the ratio.
            targetHeight = (int) (min * imageWidth / max);

            // we loop and decrement targetWidth until the targetHeight is <= height
            while (targetHeight > imageHeight) {
                targetWidth--;
                targetHeight = (int) (targetWidth * min / max);
            }
        }

        float left, top, right, bottom;

        float topLeftX = (imageWidth - targetWidth) * 0.5F;
        float topLeftY = (imageHeight - targetHeight) * 0.5F;

        left = topLeftX / (float) imageWidth;
        top = topLeftY / (float) imageHeight;

        right = (topLeftX + targetWidth) / (float) imageWidth;
        bottom = (topLeftY + targetHeight) / (float) imageHeight;

        return new float[]{left, top, right, bottom};
    }
}
