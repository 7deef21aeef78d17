package com.quarera.android.creations.babystickers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.quarera.android.creations.cardprint.GenerationResultReceiver;
import com.quarera.android.tools.Cart;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import host.DeviceMedia;

/** The stickers' generation as JobIntentService runs it: the photo is saved to the media store and added to the cart. */
@RunWith(AndroidJUnit4.class)
public class GenerateStickersServiceTest {

	@After
	public void tearDown() {
		Cart.clear();
		GlobalContext.INSTANCE.stopKoin();
	}

	@Test
	public void theStickersPhotoIsSavedAndAddedToTheCart() throws Exception {
		Photo photo = photoToSave("p1.jpg");
		// the picker lists the device's photos first (the saved photo joins them)
		MediaManager.getDevicePhotos(null, null);
		assertEquals(-1, generate(photo));
		List<PrintItem> items = Cart.getPrintOrderMulti().getPrintItems();
		PrintItem item = items.get(items.size() - 1);
		assertEquals("stickers", item.getType());
		assertEquals("stickers", item.getPhoto().getDescription());
	}

	@Test
	public void theStickersPhotoReachesTheCartBeforeTheDevicePhotosAreListed() throws Exception {
		Photo photo = photoToSave("p2.jpg");
		// no picker has listed the device's photos in this process yet
		Field allPhotos = MediaManager.class.getDeclaredField("allPhotos");
		allPhotos.setAccessible(true);
		allPhotos.set(null, null);
		assertEquals(-1, generate(photo));
		List<PrintItem> items = Cart.getPrintOrderMulti().getPrintItems();
		assertEquals("stickers", items.get(items.size() - 1).getPhoto().getDescription());
	}

	@Test
	public void aPhotoThatCannotBeLoadedReportsAFailure() throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		Photo photo = new Photo();
		photo.addVersion(1200, 800, "local://" + new File(app.getCacheDir(), "missing.jpg").getPath());
		// the caller's loading dialog waits for this result
		assertEquals(-2, generate(photo));
	}

	/** A photo of the app's cache to save, with the media store empty and writable. */
	private static Photo photoToSave(String name) throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceMedia.Companion.getRows().clear();
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		File file = new File(app.getCacheDir(), name);
		ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "jpg", file);
		Photo photo = new Photo();
		photo.addVersion(1200, 800, "local://" + file.getPath());
		return photo;
	}

	/** Runs the work startGeneration enqueues for the photo and answers the result code it sends. */
	private static int generate(Photo photo) throws InterruptedException {
		int[] result = {0};
		GenerationResultReceiver receiver = new GenerationResultReceiver(new Handler(Looper.getMainLooper()));
		receiver.setReceiver((resultCode, data) -> result[0] = resultCode);
		Intent work = new Intent()
				.putExtra("StickersGenerationService:receiver", receiver)
				.putExtra("StickersGenerationService:photo", photo)
				.putExtra("StickersGenerationService:stickers", new ArrayList<Sticker>());

		GenerateStickersService service = Robolectric.buildService(GenerateStickersService.class).create().get();
		// off the main thread, as JobIntentService runs it (Glide waits for the photo there)
		Thread worker = new Thread(() -> service.onHandleWork(work));
		worker.start();
		while (worker.isAlive()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			worker.join(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}
}
