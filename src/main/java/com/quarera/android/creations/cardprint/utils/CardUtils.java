package com.quarera.android.creations.cardprint.utils;

import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class CardUtils {

    /**
     * Creates a Bitmap object from a View.
     * @param v a View.
     * @return a Bitmap object.
     */
    public static Bitmap createBitmapFromView(View v) {
        // The view must already be laid out with a non-zero size, or there is no cache to copy.
        v.setDrawingCacheEnabled(true);

        // Copy the cache before disabling it below, since disabling discards the cached bitmap.
        Bitmap bitmapView = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false); // clear drawing cache
        return bitmapView;
    }

    /**
     * Resize a Bitmap photo keeping its aspect ratio (fit the minimal dimensions)
     * @param sourceBitmap the source Bitmap photo.
     * @param minWidth the minimal expected width.
     * @param minHeight the minimal expected height.
     * @return a new Bitmap with about the same aspect ratio as the source bitmap, at least minWidth wide
     *    and minHeight high, or null if one of the minimal dimensions is not positive.
     */
    public static Bitmap resizePhotoAspectRatio(Bitmap sourceBitmap, float minWidth, float minHeight) {
        if(!(minHeight > 0 && minWidth > 0)) {
            return null;
        }

        int widthResize;
        int heightResize;

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // Integer division: a source with zero width or height throws ArithmeticException here.
        widthResize = (int) (width * minHeight) / height;
        heightResize = (int) (height * minWidth) / width;

        // fix one side to its minimum, then grow both sides until the other one reaches its minimum
        if(width > height) {
            heightResize = (int) minHeight;
            while(widthResize < minWidth) {
                heightResize *= 1.1f;
                widthResize *= 1.1f;
            }
        } else {
            widthResize = (int) minWidth;
            while(heightResize < minHeight) {
                heightResize *= 1.1f;
                widthResize *= 1.1f;
            }
        }

        return Bitmap.createScaledBitmap(sourceBitmap, widthResize, heightResize, true);
    }

    /**
     * Gets the text in a textview which is similar to the text in that textview, except ellipsized
     * @param view a TextView.
     * @return a ellipsize string representing the text in the view.
     */
    public static String getEllipsisedText(TextView view) {
        // Call only after layout: before it, getLineCount() and getWidth() return 0, the loop is
        // skipped and the whole text is ellipsized as one line.
        String text = view.getText().toString();

        /* Figure out if we have overflow */
        final int lines = view.getLineCount();
        final int textViewWidthDp = view.getWidth();

        final int length = text.length();
        final TextUtils.TruncateAt mEllipsize = TextUtils.TruncateAt.END;

        TextPaint paint = view.getPaint();

        StringBuffer sb = new StringBuffer();

        /**
         * If we have several lines of text,
         * use TextUtils to Ellipsize only the last line.
         */
        int end;
        int next = 0;

        // Each pass appends one displayed line, including its trailing '\n' or ' ', so next ends
        // at the start of the following line.
        for (int i = 0; i < lines - 1; i++) {
            end = next;
            // Number of characters from end that fit in the view's width in pixels.
            int check = paint.breakText(text, end, length, true, textViewWidthDp, null);
            if (check >= length - end) {
                // The remaining text fits: append it and stop
                sb.append(text.substring(end));
                return sb.toString();
            }
            next = end + check;

            int oldnext = next;

            /**
             * Find the last '\n' in this line piece
             */
            next = text.lastIndexOf('\n', next - 1);

            // A '\n' found before end belongs to an earlier line, so it is ignored here.
            if (next < end || next >= oldnext) {
                /**
                 * No '\n' chars in this line piece
                 */
                /**
                 * find the last blankspace in this line
                 */
                next = text.lastIndexOf(' ', oldnext - 1);
                if (next < end) {
                    /*
                     * No blank spaces in this line piece
                     */
                    next = oldnext;
                    sb.append(text.substring(end, next));
                } else {
                    /* We want to print ' ' character*/
                    next++;
                    sb.append(text.substring(end, next));
                }
            } else {
                next++; /* We want to print '\n' character*/
                sb.append(text.substring(end, next));
            }
        }

        // Only the last displayed line is ellipsized. Earlier lines were appended uncut.
        if (next < length) {
            CharSequence lastLineText = text.subSequence(next, length);

            /* Pass to android's method */
            CharSequence ellipsizedLast = TextUtils.ellipsize(lastLineText, paint, textViewWidthDp, mEllipsize);
            sb.append(ellipsizedLast);
        }

        return sb.toString();
    }

    /**
     * Is the text in the TextView too large ?
     * @param textView a TextView.
     * @param maxWidth the maximunm width
     * @param text the text
     * @return true if the measure of the text is too big for the width, false otherwise.
     */
    public static boolean isTooLarge(TextView textView, int maxWidth, String text) {
        // >= means text exactly maxWidth wide already counts as too large.
        return textView.getPaint().measureText(text) >= maxWidth;
    }
}
