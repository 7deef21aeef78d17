/*
 * Renders a collage of photos onto one 1200x1200 image in a background job, then either adds it to
 * the print cart or saves it to the device gallery, with optional sharing. The static
 * startCollageGeneration overloads pack a result receiver, the collage, two flags and a secret
 * into an intent and enqueue it. onHandleWork copies these into fields and runs
 * handleCollageGeneration. For each slot, it loads the photo through Glide, crops it by its
 * cropInfo, stretches it to the slot size and draws it at the layout's offset. The outcome goes
 * back through the receiver as result code -1 or -2, with an optional filePath.
 */
package com.quarera.android.creations.collagio;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.os.ResultReceiver;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.bumptech.glide.RequestBuilder;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.creations.cardprint.GenerationResultReceiver;
import com.quarera.android.creations.collagio.ui.CollageImage;
import com.quarera.android.creations.collagio.utils.FilterUtils;
import com.quarera.android.tools.Cart;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.enums.APP;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class GenerateCollageService extends JobIntentService {


    private static final String EXTRA_BITMAP = GenerateCollageService.class.getSimpleName() + ":bitmap_bytes";
    /**
     * Set from each work intent in onHandleWork and read by handleCollageGeneration and its
     * helpers, so these three fields hold the values of the work item currently running.
     */
    ResultReceiver mResultReceiver;
    private Collage mCollage;
    private String mSecret;

    /**
     * Defaults to print mode without sharing and a null secret; the four-argument overload differs
     * only by passing a secret.
     */
    public static void startCollageGeneration(Context context, GenerationResultReceiver resultReceiver, Collage collage) {
        startCollageGeneration(context, resultReceiver, collage,null, true, false);
    }

    public static void startCollageGeneration(Context context, GenerationResultReceiver resultReceiver, Collage collage, String secret) {
        startCollageGeneration(context, resultReceiver, collage, secret, true, false);
    }

    /**
     * Packs the arguments under the keys onHandleWork reads back; the work runs on the
     * JobIntentService background thread, so the caller returns at once and learns the outcome
     * through the receiver.
     */
    public static void startCollageGeneration(Context context, GenerationResultReceiver resultReceiver, Collage collage,String secret, boolean isPrint, boolean startShare) {
        Intent intent = new Intent();
        intent.putExtra("receiver", resultReceiver);
         intent.putExtra("collage", collage);
         intent.putExtra("isPrint", isPrint);
         intent.putExtra("isShare", startShare);
         intent.putExtra("secret", secret);
        enqueueWork(context, GenerateCollageService.class, 3, intent);
        timber.log.Timber.i("startCollageGeneration service started");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        timber.log.Timber.i("onHandleIntent intent " + intent);
        mResultReceiver = intent.getParcelableExtra("receiver");
        mCollage = (Collage) intent.getSerializableExtra("collage");
        // Missing flags fall back to print mode and no sharing, matching the short overloads.
        boolean isGeneration = intent.getBooleanExtra("isPrint", true);
        boolean isNeedShare = intent.getBooleanExtra("isShare", false);
        mSecret = intent.getStringExtra("secret");
        handleCollageGeneration(isGeneration, isNeedShare);
    }
    /**
     * Renders when printing is asked for or the collage has no file yet; otherwise the existing
     * file is only shared, if requested. Code -1 is success and -2 means the print JPEG or the
     * cart step failed; in save mode the bundle carries filePath when the save worked.
     */
    private void handleCollageGeneration(boolean isGeneration, boolean isNeedShare) {
        Bundle bundle = new Bundle();
        int resultCode = -1;
        File collageFile = mCollage.getFile();
        if (isGeneration || collageFile == null) {
            timber.log.Timber.i("handleCollageGeneration: STARTED");


            // With padding 12, layout 0 slots are 600 - 18 = 582 square, placed at 12 and 606, so
            // 606 + 582 + 12 fills 1200 exactly; the other layouts split the canvas the same way.
            int padding = 12;
            int type = mCollage.getLayoutId();

            HashMap<Integer, CollageImage> collageImageHashMap = mCollage.getCollageImageHashMap();
            int targetWidth;
            int targetHeight;

            // The canvas is filled white first, so a slot whose photo fails to load stays white.
            Bitmap bitmapTmp = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapTmp);
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();
            // One paint carrying the FilterUtils colour filter is shared by every slot, so all
            // photos get the same treatment.
            paint.setColorFilter(FilterUtils.getColorMatrixColorFilter());

            // Slots are looked up by keys 0 to size-1. A missing key, an empty photo URL (null
            // target) or any load or crop error lands in the catch and leaves that slot blank
            // while the rest still draw.
            for (int i = 0; i < collageImageHashMap.size(); i++) {
                com.bumptech.glide.request.FutureTarget<Bitmap> target = null;
                try {
                    CollageImage collageImage = collageImageHashMap.get(i);
                    Photo photo = collageImage.getPhoto();
                    float[] cropInfo = collageImage.getCropInfo();
                    targetWidth = getTargetWidth(type, padding, i);
                    targetHeight = getTargetHeight(type, padding, i);
                    timber.log.Timber.i("handleCollageGeneration: targetWidth " + targetWidth + "   targetHeight " + targetHeight);
                    target = getBitmapFutureTarget(photo);
                    long start = System.currentTimeMillis();
                    // Blocks this worker thread until Glide delivers the bitmap at the size
                    // submitted in getBitmapFutureTarget.
                    Bitmap bitmap = target.get();
                    timber.log.Timber.i("handlePageGeneration: getBitmap " + i + "    loading time= " + (System.currentTimeMillis() - start) + "ms");
                    timber.log.Timber.i("handlePageGeneration: getBitmap w=" + bitmap.getWidth() + "  h=" + bitmap.getHeight() + "   loading time= " + (System.currentTimeMillis() - start) + "ms");

                    Bitmap targetBitmap = getTargetBitmap(bitmap, targetWidth, targetHeight, cropInfo);
                    timber.log.Timber.i("handleCollageGeneration: getBitmap " + i);
                    drawPhotoBitmap(padding, targetWidth, targetHeight, canvas, i, targetBitmap, paint);
                    timber.log.Timber.i("handleCollageGeneration: drawPhotoBitmap " + i);
                    // Clearing the target after drawing hands the loaded bitmap back to Glide; the
                    // catch does the same, so failed slots release it too.
                    com.bumptech.glide.Glide.with(getBaseContext()).clear(target);


                } catch (Exception ex) {
                    ex.printStackTrace();
                    com.bumptech.glide.Glide.with(getBaseContext()).clear(target);
                }
            }

            if (isGeneration) {
                // No path is returned if writing the JPEG failed, so a failed write never reaches
                // the cart.
                String collagePath = generateCollageBitmap(bitmapTmp);
                boolean isAddedToCart = collagePath != null && addGeneratedCollageToCart(collagePath);
                if (! isAddedToCart) {
                    resultCode = -2;
                }
            } else {
                // Save mode writes to the public pictures folder instead; on success it shares the
                // new file if asked and returns its path in the bundle.
                File collageBitmap = saveCollageBitmap(bitmapTmp);
                if (collageBitmap != null) {
                    if (isNeedShare) {
                        shareCollage(collageBitmap);
                    }
                    bundle.putString("filePath", collageBitmap.getAbsolutePath());
                }
            }

        } else if (isNeedShare) {
            shareCollage(collageFile);
        }

        // In the share-only branch the bundle stays empty and the code stays -1.
        mResultReceiver.send(resultCode, bundle);
    }


    private boolean addGeneratedCollageToCart(String bitmapUri) {


        Photo photo = new Photo();
        photo.setAppId(APP.LOCAL, bitmapUri + "");
        photo.setDateCreation(new Date());
        photo.setDateImport(new Date());

        photo.setParentId(new File(bitmapUri).getParent());
        photo.setTitle("collage");
        photo.setDescription("collage");

        String uri = "local://" + bitmapUri;
        photo.addVersion(10000, uri);
        timber.log.Timber.i("addGeneratedCollageToCart: PHOTO " + photo);

        // The secret given at start time travels on the photo and is null when the shortest
        // overload was used.
        photo.setSecret(mSecret);
        PrintItem pi = new PrintItem(photo, mCollage.getPrintProduct().getId(), 1);
        pi.setType("collage");
        // The crop spans the whole image, 0 to 1 on both axes, because the slot crops were already
        // applied while rendering.
        float[] cropInfo = new float[]{0, 0, 1, 1};
        pi.setCropInfo(cropInfo);

        boolean isInCart = Cart.INSTANCE.select(pi, 1);
        if (isInCart) {
            AppAnalytics.trackAddItemToCart("collage");
        }
        return isInCart;
    }


    /**
     * Writes a quality-80 JPEG into a dot-prefixed folder under external storage, named by the
     * current millisecond. Returns the path, or null if compress reports false, opening the stream
     * throws, or closing it fails.
     */
    private String generateCollageBitmap(Bitmap bitmap) {
        long start = System.currentTimeMillis();


        String path = Environment.getExternalStorageDirectory().toString() + "/.Collagio";
        File file = new File(path);

        file.mkdirs();
        String filename = "collage_" + System.currentTimeMillis() + ".jpeg";
        String resultPath = path.concat("/" + filename);

        File f = new File(file, filename);
        // A file with the same name is replaced rather than renamed, unlike in saveCollageBitmap.
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(f);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                resultPath = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultPath = null;

        } finally {
            timber.log.Timber.i("Generating done in " + (System.currentTimeMillis() - start) + "ms");
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                resultPath = null;
            }

        }
        return resultPath;
    }

    private void shareCollage(File bitmapFile) {
        // Wraps the file in a content URI from the app's FileProvider authority so the receiving
        // app can read it, then offers it through the system chooser.
        Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", bitmapFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/jpeg");

        Intent chooser = Intent.createChooser(shareIntent, "Share");
        // started from a service, so the chooser needs its own task
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }



    /**
     * Gives slot heights on the 1200 canvas with padding around and between slots. With padding
     * 12, layout 1 strips are 300 - 15 = 285 high. Layout 2 slot 0 is 1176 high and its slots 1-3
     * are 400 - 16 = 384. Unknown layouts or slots give 0.
     */
    private int getTargetHeight(int type, int padding, int slot) {
        switch (type) {
            case 0:
                return 600 - (int) (1.5f * padding);

            case 1:
                return 300 - (int) (1.25f * padding);

            case 2:
                if (slot == 0) {
                    return 1200 - 2 * padding;
                } else if (slot == 1 || slot == 2 || slot == 3) {
                    return 400 - Math.round(1.33f * padding);
                }
                return 0;

            case 3:
                return 600 - (int) (1.5f * padding);
        }
        return 0;
    }

    /**
     * Widths mirror getTargetHeight: layout 1 strips span 1176, layout 3 has a 1176-wide slot 0
     * over three 384-wide slots, and layouts 0 and 2 use 582-wide columns.
     */
    private int getTargetWidth(int type, int padding, int slot) {
        switch (type) {
            case 0:
                return 600 - (int) (1.5f * padding);

            case 1:
                return 1200 - 2 * padding;

            case 2:
                return 600 - (int) (1.5f * padding);

            case 3:
                if (slot == 0) {
                    return 1200 - 2 * padding;
                } else if (slot == 1 || slot == 2 || slot == 3) {
                    return 400 - Math.round(1.33f * padding);
                }
                return 0;

        }
        return 0;
    }

    /**
     * Each offset is the size of the slots before it plus one padding per gap, using the current
     * slot's own size. With padding 12, layout 1 slot 3 sits at y = 3 * 285 + 48 = 903 and ends at
     * 1188, leaving 12. Layout 3 slot 2 sits at x = 384 + 24 = 408, y = 582 + 24 = 606.
     */
    private void drawPhotoBitmap(int padding, int targetWidth, int targetHeight, Canvas canvas, int i, Bitmap bitmap, Paint paint) {
        switch (mCollage.getLayoutId()) {
            case 0:
                switch (i) {
                    case 0:
                        canvas.drawBitmap(bitmap, padding, padding, paint);
                        break;
                    case 1:
                        canvas.drawBitmap(bitmap, targetWidth + 2 * padding, padding, paint);
                        break;

                    case 2:
                        canvas.drawBitmap(bitmap, padding, targetHeight + 2 * padding, paint);
                        break;

                    case 3:
                        canvas.drawBitmap(bitmap, targetWidth + 2 * padding, targetHeight + 2 * padding, paint);
                        break;
                }
                break;

            case 1:
                switch (i) {
                    case 0:
                        canvas.drawBitmap(bitmap, padding, padding, paint);
                        break;
                    case 1:
                        canvas.drawBitmap(bitmap, padding, targetHeight + 2 * padding, paint);
                        break;

                    case 2:
                        canvas.drawBitmap(bitmap, padding, targetHeight * 2 + 3 * padding, paint);
                        break;

                    case 3:
                        canvas.drawBitmap(bitmap, padding, targetHeight * 3 + 4 * padding, paint);
                        break;
                }
                break;

            case 2:
                switch (i) {
                    case 0:
                        canvas.drawBitmap(bitmap, padding, padding, paint);
                        break;
                    case 1:
                        canvas.drawBitmap(bitmap, targetWidth + 2 * padding, padding, paint);
                        break;

                    case 2:
                        canvas.drawBitmap(bitmap, targetWidth + 2 * padding, targetHeight + 2 * padding, paint);
                        break;

                    case 3:
                        canvas.drawBitmap(bitmap, targetWidth + 2 * padding, targetHeight * 2 + 3 * padding, paint);
                        break;
                }
                break;

            case 3:
                switch (i) {
                    case 0:
                        canvas.drawBitmap(bitmap, padding, padding, paint);
                        break;
                    case 1:
                        canvas.drawBitmap(bitmap, padding, targetHeight + 2 * padding, paint);
                        break;

                    case 2:
                        canvas.drawBitmap(bitmap, targetWidth + 2 * padding, targetHeight + 2 * padding, paint);
                        break;

                    case 3:
                        canvas.drawBitmap(bitmap, targetWidth * 2 + 3 * padding, targetHeight + 2 * padding, paint);
                        break;
                }
                break;
        }
    }

    /**
     * Requests the photo at the size PhotoManager reports for it; an empty URL returns null
     * instead of a target.
     */
    private com.bumptech.glide.request.FutureTarget<Bitmap> getBitmapFutureTarget(Photo photo) {
        Point size = PhotoManager.getPhotoSize(photo);
        String uri = PhotoManager.getPhotoUrl(photo);
        if (!uri.isEmpty()) {
            RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(getBaseContext()).asBitmap();
            requestBuilder.load(uri);
            return requestBuilder.submit(size.x, size.y);
        } else {
            return null;
        }
    }


    /**
     * cropInfo holds left, top, right and bottom as fractions of the source size. A 1000x800 photo
     * with {0.1, 0.2, 0.9, 1.0} gives x 100..900 and y 160..800, an 800x640 crop, which
     * getScaleMatrix then stretches to the slot.
     */
    private Bitmap getTargetBitmap(Bitmap bitmap, int targetWidth, int targetHeight, float[] cropInfo) {
        timber.log.Timber.d("getTargetBitmap: is CropInfo null = " + (cropInfo == null));

        int x1 = (int)Math.floor(bitmap.getWidth() * cropInfo[0]);
        if(x1 < 0) x1 = 0;

        int y1 = (int)Math.floor(bitmap.getHeight() * cropInfo[1]);
        if(y1 < 0) y1 = 0;

        // When the right edge overshoots, the crop slides left instead of shrinking, if x1 stays
        // at or above 0. For example, right 1.05 on width 1000 gives x2 1050, so x1 moves back 50
        // and x2 becomes 1000.
        int x2 = (int)Math.floor(bitmap.getWidth() * cropInfo[2]);
        if(x2 > bitmap.getWidth()) {
            int xDiff = (x2 - bitmap.getWidth());
            x1 = x1 - xDiff >= 0 ? x1 - xDiff : x1;
            x2 = bitmap.getWidth();
        }

        // Same slide-back rule vertically, moving y1 up by the overshoot past the bottom.
        int y2 = (int)Math.floor(bitmap.getHeight() * cropInfo[3]);
        if(y2 > bitmap.getHeight()) {
            int yDiff = (y2 - bitmap.getHeight());
            y1 = y1 - yDiff >= 0 ? y1 - yDiff : y1;
            y2 = bitmap.getHeight();
        }

        timber.log.Timber.d("getTargetBitmap: DOUBLE x1=" + bitmap.getWidth() * cropInfo[0] + "  y1=" + bitmap.getHeight() * cropInfo[1] + "  x2=" + bitmap.getWidth() * cropInfo[2] + "  y2=" + bitmap.getHeight() * cropInfo[3]);
        timber.log.Timber.d("getTargetBitmap: x1=" + x1 + "  y1=" + y1 + "  x2=" + x2 + "  y2=" + y2);

        // The crop is a sub-bitmap of the loaded image; the second createBitmap applies the
        // stretch with filtering, and receives a null matrix when the crop already matches the
        // slot.
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, x1, y1, x2 - x1, y2 - y1);
        Matrix matrix = getScaleMatrix(croppedBitmap.getWidth(), croppedBitmap.getHeight(), targetWidth, targetHeight);
        return Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);


    }

    /**
     * Both branches produce an x scale of targetWidth/picWidth and a y scale of
     * targetHeight/picHeight. The crop is therefore stretched to exactly fill the slot: an 800x600
     * crop into 582x582 scales by 0.7275 and 0.97. The result is null when both factors are exactly
     * 1.
     */
    private Matrix getScaleMatrix(float picWidth, float picHeight, int targetWidth, int targetHeight) {
        float frameWidth = targetWidth;
        float frameHeight = targetHeight;
        float width = frameWidth;
        float height = frameHeight;
        float sx;
        float sy;
        Matrix matrix = new Matrix();
        if (picWidth / picHeight > width / height) {
            float sh = (height / picHeight);
            float sw = (width / picWidth);
            if (sh != 1 || sw != 1) {
                matrix.setScale(sw, sh);
                return matrix;
            } else {
                return null;
            }
        } else {
            sx = (height / picHeight);
            sy = (width / picWidth);
            if (sy != 1 || sx != 1) {
                matrix.setScale(sy, sx);
                return matrix;
            } else {
                return null;
            }
        }
    }

    /**
     * Saves to a subfolder of the public Pictures directory, adding (1), (2) and so on until the
     * name is unused, then registers the file in MediaStore through the DATA column. Returns null
     * only when the output file cannot be opened.
     */
    private File saveCollageBitmap(Bitmap collageBitmap) {
        FileOutputStream out = null;

        String folderByPass = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "PelreDor";
        new File(folderByPass).mkdirs();

        String fileName = "Collage" + System.currentTimeMillis();
        String path = folderByPass + "/" + fileName;
        File file = new File(path + ".jpg");
        int nr = 0;
        while (file.exists()) {
            nr++;
            file = new File(path + "(" + nr + ").jpg");
        }

        try {
            out = new FileOutputStream(file);
            collageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            Uri uri = null;

            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            // The new MediaStore URI goes to MediaManager, then a recreate_dataset string event is
            // posted on the default EventBus so its subscribers can reload.
            MediaManager.getPhotoFromMediaStore(uri);


            org.greenrobot.eventbus.EventBus.getDefault().post("recreate_dataset");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


}
