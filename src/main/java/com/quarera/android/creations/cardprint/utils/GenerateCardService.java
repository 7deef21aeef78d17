/*
 * Renders a finished card image on a background worker. startCardGeneration packs the inputs into
 * an Intent and enqueues it; onHandleWork unpacks them into static fields and calls
 * handleCardGeneration. That method loads the template and photo through blocking Glide futures,
 * scales the photo to cover the template's first crop and positions it with the matrix. It then
 * draws the template over the photo on a 1554x1110 canvas and saves the result as a JPEG. The file
 * is either added to the cart or registered with MediaStore, and a result code goes back through
 * the receiver.
 */
package com.quarera.android.creations.cardprint.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.bumptech.glide.RequestBuilder;
import com.quarera.android.creations.cardprint.GenerationResultReceiver;
import com.quarera.android.creations.cardprint.model.Card;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.ToastManager;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.enums.APP;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.permissions.PermissionsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The card, its matrix, offsets and cart flag travel in the Intent with the receiver and secret,
 * and are copied into these static fields when the work runs, so each job uses its own call's values.
 */
public class GenerateCardService extends JobIntentService {

    /**
     * Size of the output canvas and the size requested for the template load; photo placement is
     * computed from the loaded template bitmap's own size.
     */
    private final static int GENERATED_WIDTH_IN_PIXEL = 1554;
    private final static int GENERATED_HEIGHT_IN_PIXEL = 1110;

    private static Card card;
    private static Photo photoDisplayed;
    private static float proportionXOrigin;
    private static float proportionYOrigin;
    private static Matrix matrix; // Should contain Photo zoom and translation
    private static int templateWidth;
    private static int templateHeight;
    private static TextView text;
    private static boolean addToCart;
    /**
     * Attached to the Photo built for the cart or read back from MediaStore.
     */
    private static String mSecret;
    public static final String GENERATED_FROM_FEED_SECRET = "GENERATED_FROM_FEED_SECRET";
    /**
     * Set per job in onHandleWork. It receives RESULT_OK on success, -2 when the cart rejects the
     * item, and RESULT_CANCELED when permission is missing or any step throws.
     */
    android.support.v4.os.ResultReceiver mResultReceiver;

    public static void startCardGeneration(Card card, TextView text, float[] matrixValues,
                                           float proportionXOrigin, float proportionYOrigin,
                                           GenerationResultReceiver resultReceiver,
                                           boolean addToCart) {
        // Same as the full overload with a null secret.
        startCardGeneration(card, text, matrixValues, proportionXOrigin, proportionYOrigin, resultReceiver, addToCart, null);
    }

    public static void startCardGeneration(Card card, TextView text, float[] matrixValues,
                                           float proportionXOrigin, float proportionYOrigin,
                                           GenerationResultReceiver resultReceiver,
                                           boolean addToCart, String secret) {
        // The TextView is stored in a static field at enqueue time instead of going into the
        // Intent.
        GenerateCardService.text = text;
        Intent intent = new Intent();
        intent.putExtra("receiver", resultReceiver);
        intent.putExtra("card", card);
        intent.putExtra("matrixValues", matrixValues);
        intent.putExtra("proportionXOrigin", proportionXOrigin);
        intent.putExtra("proportionYOrigin", proportionYOrigin);
        intent.putExtra("addToCart", addToCart);
        intent.putExtra("secret", secret);
        // Every call uses job id 1; JobIntentService handles work items one at a time on a
        // background thread, so one job's static fields are not overwritten while it runs.
        enqueueWork(Quarera.getAppContext(), GenerateCardService.class, 1, intent);
        timber.log.Timber.i("startCardGeneration service started");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        timber.log.Timber.i("onHandleIntent intent " + intent);
        mResultReceiver = intent.getParcelableExtra("receiver");
        card = (Card) intent.getSerializableExtra("card");
        photoDisplayed = card.getPhoto();
        // A missing offset defaults to 0, meaning no shift from the crop origin.
        proportionXOrigin = intent.getFloatExtra("proportionXOrigin", 0f);
        proportionYOrigin = intent.getFloatExtra("proportionYOrigin", 0f);
        // Each job gets a new Matrix, so the translation written during generation does not
        // change an earlier matrix.
        matrix = new Matrix();
        // The array must hold at least nine values in Matrix order (scale, skew, translation,
        // perspective); only the translation is later replaced.
        matrix.setValues(intent.getFloatArrayExtra("matrixValues"));
        addToCart = intent.getBooleanExtra("addToCart", false);
        mSecret = intent.getStringExtra("secret");
        // Runs synchronously on the worker thread, which is what allows the blocking Future.get()
        // calls below.
        handleCardGeneration();
    }

    private void handleCardGeneration() {
        timber.log.Timber.i("handleCardGeneration: STARTED");
        com.bumptech.glide.request.FutureTarget<Bitmap> templateFutureTarget = null;
        com.bumptech.glide.request.FutureTarget<Bitmap> photoFutureTarget = null;
        try {
            // Only the first crop of the first page is used; a template without one throws here
            // and the job ends with RESULT_CANCELED.
            CardTemplate.CropItem photoCrop = card.getTemplate().pages.get(0).crops.get(0);
            templateFutureTarget = getBitmapFutureTarget(card.getTemplate().getUrl());
            // Blocks until Glide delivers the bitmap; a load failure throws and is reported as
            // RESULT_CANCELED by the outer catch.
            Bitmap templateBitmap = templateFutureTarget.get();

            // Every crop and offset percentage below is converted to pixels with these two values.
            templateWidth = templateBitmap.getWidth();
            templateHeight = templateBitmap.getHeight();

            // Returns null when the photo URL is empty; the get() that follows then throws, and
            // the job ends with RESULT_CANCELED.
            photoFutureTarget = getBitmapFutureTarget(photoDisplayed);

            Bitmap photoBitmap = photoFutureTarget.get();

            try {

                // Scale photoBitmap keeping its aspect ratio, to fill the
                // template's photo crop
                Bitmap scaledPhotoBitmap = CardUtils.resizePhotoAspectRatio(photoBitmap,
                        (int) (templateWidth * photoCrop.getWidth() / 100),
                        (int) (templateHeight * photoCrop.getHeight() / 100));

                // Bitmap filtering smooths the photo where the matrix scales it.
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);

                float[] matrixValues = new float[9];
                // Scale and skew from the caller's matrix are kept; only the translation is
                // rewritten, from the crop origin plus the user offset, both as percentages of the
                // template size.
                matrix.getValues(matrixValues);

                // Example: template width 1554, crop x 10 and proportionXOrigin -5 give 155.4 -
                // 77.7 = 77.7 px.
                float photoX = templateWidth * photoCrop.getX() / 100 + templateWidth * (proportionXOrigin / 100);
                float photoY = templateHeight * photoCrop.getY() / 100 + templateHeight * (proportionYOrigin / 100);

                matrixValues[Matrix.MTRANS_X] = photoX;
                matrixValues[Matrix.MTRANS_Y] = photoY;
                matrix.setValues(matrixValues);// Photo draw coordinates are
                // same for Canvas & Bitmap

                Bitmap output = Bitmap.createBitmap(
                        GENERATED_WIDTH_IN_PIXEL,
                        GENERATED_HEIGHT_IN_PIXEL,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                // Drawing order matters: the photo goes first and the unscaled template at the
                // origin goes on top, so the photo shows only where the template is transparent.
                canvas.drawBitmap(scaledPhotoBitmap, matrix, paint);
                canvas.drawBitmap(templateBitmap, new Matrix(), null);

                // A null path means the storage permission was not granted.
                String imageUrl = generateCard(output);
                Bundle bundle = new Bundle();

                if (imageUrl != null) {
                    if (addToCart) {
                        // A card sent to the cart is not registered with MediaStore; the result
                        // code reflects only whether Cart accepted it.
                        if (addCardToCart(imageUrl)) {
                            mResultReceiver.send(Activity.RESULT_OK, bundle);
                        } else {
                            mResultReceiver.send(-2, bundle);
                        }
                    } else {
                        // The gallery row is inserted before RESULT_OK is sent.
                        refreshGallery(imageUrl, output);
                        mResultReceiver.send(Activity.RESULT_OK, bundle);
                    }
                    timber.log.Timber.i("handleCardGeneration: END");
                } else {
                    mResultReceiver.send(Activity.RESULT_CANCELED, bundle);
                }

            } catch (IOException e) {
                // A FileNotFoundException from generateCard lands here and is reported exactly
                // like the outer catch.
                e.printStackTrace();
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                Bundle bundle = new Bundle();
                mResultReceiver.send(Activity.RESULT_CANCELED, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Bundle bundle = new Bundle();
            mResultReceiver.send(Activity.RESULT_CANCELED, bundle);
        } finally {
            // Runs on every path to release both Glide requests; either target may still be null
            // if the failure came before it was created.
            com.bumptech.glide.Glide.with(getBaseContext()).clear(templateFutureTarget);
            com.bumptech.glide.Glide.with(getBaseContext()).clear(photoFutureTarget);
        }
    }

    /**
     * Returns the saved file's absolute path, or null without WRITE_EXTERNAL_STORAGE. The folder
     * depends on addToCart, and the name comes from the current time in milliseconds.
     */
    private String generateCard(Bitmap output) throws FileNotFoundException {
        String impath = null;
        if (PermissionsManager.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {

            String folder = addToCart ? "/.Cardiccino/" : "/Pictures/PelreDor cards/";
            impath = Environment.getExternalStorageDirectory().toString() + folder;
            String fname = impath + System.currentTimeMillis() + ".jpeg";
            File mFolder = new File(impath);
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            // Opening the stream throws FileNotFoundException if the file cannot be created, so
            // nothing is returned in that case.
            FileOutputStream fos = new FileOutputStream(fname);
            try {
                output.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    timber.log.Timber.e(e);
                }
            }

            return fname;
        } else {
            ToastManager.toast("Storage permission is needed to generate your card");
        }
        return null;
    }

    private boolean addCardToCart(String imageUrl) {
        Photo photo = new Photo();
        photo.setAppId(APP.LOCAL, imageUrl + "");
        photo.setDateCreation(new Date());
        photo.setDateImport(new Date());
        File file = new File(imageUrl);
        photo.setParentId(file.getParent());
        photo.setTitle("card");
        String fullUrl = "local://" + imageUrl;
        photo.addVersion(10000, fullUrl);
        photo.setSecret(mSecret);
        PrintItem item = new PrintItem(photo, PrintProductManager.getDefault(PrintProduct.TYPE.card).getId(), 1);
        // The crop spans 0,0 to 1,1 in normalized coordinates, so the whole generated image is
        // printed.
        float[] cropInfo = {0f, 0f, 1f, 1f};
        item.setCropInfo(cropInfo);
        return Cart.INSTANCE.select(item, 1);
    }


    /**
     * Inserts a MediaStore row whose DATA column is the file path, so gallery queries can see the
     * card. It then reads a Photo back from the new URI and posts "recreate_dataset" on the
     * default EventBus.
     */
    private void refreshGallery(String imageUrl, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, imageUrl);
        values.put(MediaStore.MediaColumns.WIDTH, bitmap.getWidth());
        values.put(MediaStore.MediaColumns.HEIGHT, bitmap.getHeight());
        Uri uriLocal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri insertedUri = getContentResolver().insert(uriLocal, values);
        Photo p = MediaManager.getPhotoFromMediaStore(insertedUri);
        p.setSecret(mSecret);
        org.greenrobot.eventbus.EventBus.getDefault().post("recreate_dataset");
    }

    /**
     * Requests the photo at the size PhotoManager reports for it; a null return for an empty URL
     * is left to the caller.
     */
    private com.bumptech.glide.request.FutureTarget<Bitmap> getBitmapFutureTarget(Photo photo) {
        Point photoSize = PhotoManager.getPhotoSize(photo);
        String url = PhotoManager.getPhotoUrl(photo);
        if (!url.isEmpty()) {
            RequestBuilder<Bitmap> photoBuilder = com.bumptech.glide.Glide.with(getBaseContext()).asBitmap();
            photoBuilder.load(url);
            return photoBuilder.submit(photoSize.x, photoSize.y);
        } else {
            return null;
        }
    }

    /**
     * The template is always requested at the output canvas size.
     */
    private com.bumptech.glide.request.FutureTarget<Bitmap> getBitmapFutureTarget(String url) {
        RequestBuilder<Bitmap> bitmapRequest = com.bumptech.glide.Glide.with(getBaseContext()).asBitmap();
        bitmapRequest.load(url);
        return bitmapRequest.submit(GENERATED_WIDTH_IN_PIXEL, GENERATED_HEIGHT_IN_PIXEL);
    }

}
