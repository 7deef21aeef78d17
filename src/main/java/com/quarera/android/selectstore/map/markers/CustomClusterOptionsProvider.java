/*
 * Builds cluster icons for the map by drawing the cluster's marker count onto a copy of a base pin
 * bitmap. The finished descriptor is cached per count, so each count is drawn once while it stays
 * in the cache. The same ClusterOptions instance is returned on every call with only its icon
 * replaced, so a caller must use it before the next call changes it.
 */
package com.quarera.android.selectstore.map.markers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.quarera.pelredor.R;

import androidx.collection.LruCache;

import java.util.List;

public class CustomClusterOptionsProvider implements ClusterOptionsProvider {
    /**
     * Keyed by marker count; up to 128 different counts are kept before the least recently used is
     * evicted.
     */
    private LruCache<Integer, BitmapDescriptor> cache = new LruCache<>(128);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle reused on every call to measure the count text.
     */
    private Rect bounds = new Rect();
    private ClusterOptions clusterOptions;
    private Bitmap mBaseBitmap;
    private Resources mResources;

    public CustomClusterOptionsProvider(Resources resources) {
        // Anchored at bottom centre so the pin's tip sits on the cluster position.
        clusterOptions = new ClusterOptions().anchor(0.5f, 1f);
        mResources = resources;
        mBaseBitmap = BitmapFactory.decodeResource(resources, R.drawable.selectstore_mappin_cluster);

        paint.setColor(resources.getColor(R.color.map_cluster_text_color));
        // Centre alignment makes the drawing x coordinate the horizontal middle of the text.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resources.getDimension (R.dimen.receipt_numbers_size));
    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markers) {
        int size = markers.size();
        // On a cache hit the stored icon is reused and nothing is drawn.
        BitmapDescriptor bitmapDescriptor = cache.get(size);

        if (bitmapDescriptor != null) {
            clusterOptions.icon(bitmapDescriptor);
            return clusterOptions;
        }

        // Drawing needs a mutable copy; the base bitmap itself stays blank for the next count.
        Bitmap bitmap = mBaseBitmap.copy(Bitmap.Config.ARGB_8888, true);

        String text = String.valueOf(size);
        paint.getTextBounds(text, 0, text.length(), bounds);

        float padding = mResources.getDimension (R.dimen.cluster_padding);
        float x = bitmap.getWidth() / 2.0f - padding;
        // bounds.top is negative (the text's height above the baseline), so subtracting it centres
        // the text box vertically before the padding shift. Example: height 60, text height 20,
        // top -18, padding 4 gives (60-20)/2 + 18 - 4 = 34.
        float y = (bitmap.getHeight() - bounds.height()) / 2.0f - bounds.top - padding;

        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, x, y, paint);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        // Stored under the count so the next cluster of the same size skips drawing.
        cache.put(size, bitmapDescriptor);
        clusterOptions.icon(bitmapDescriptor);
        return clusterOptions;
    }
}
