/*
 * Builds one falling sprite with a random size, start position, fall speed and spin, taken from a
 * source bitmap. Scaled bitmaps are cached in a static map shared by every Flake, so each width is
 * scaled only once.
 */
package com.quarera.android.creations.cardprint.model;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Flake {

    /**
     * Keyed only by scaled width; a flake whose width is already a key reuses that cached bitmap.
     */
    public static HashMap<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();

    public float x, y;
    public int width, height;
    public float speed;
    public float rotation, rotationSpeed;
    public float xRange;
    public Bitmap bitmap;

    public static Flake createFlake(float xRange, Bitmap bitmap) {
        Flake flake = new Flake();

        flake.xRange = xRange;
        // The width is 5 to 54: Math.random() lies in [0,1), times 50 plus 5, then truncated. The
        // height keeps the source's aspect, so a 100x200 source at width 20 gives height 40.
        flake.width = (int) (5 + (float) Math.random() * 50);
        float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
        flake.height = (int) (flake.width * ratio);
        // x stays in [0, xRange - width) so the flake fits horizontally; y lies in (-2h, -h],
        // which puts the whole flake above 0 at the start.
        flake.x = (float) Math.random() * (xRange - flake.width);
        flake.y = 0 - (flake.height + (float) Math.random() * flake.height);
        flake.speed = 50 + (float) Math.random() * 150;
        flake.rotation = -90 + (float) Math.random() * 180;
        flake.rotationSpeed = -45 + (float) Math.random() * 90;
        flake.bitmap = bitmapMap.get(flake.width);
        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width, flake.height, true);
            bitmapMap.put(flake.width, flake.bitmap);
        }

        return flake;
    }

}
