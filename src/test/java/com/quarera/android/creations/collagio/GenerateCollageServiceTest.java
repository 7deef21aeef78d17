package com.quarera.android.creations.collagio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.quarera.android.creations.cardprint.GenerationResultReceiver;
import com.quarera.android.creations.collagio.ui.CollageImage;
import com.quarera.android.tools.Cart;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;


/** The collage's artwork as JobIntentService runs it: four photos rendered into one, added to the cart uncropped. */
@RunWith(AndroidJUnit4.class)
public class GenerateCollageServiceTest {

	@After
	public void tearDown() {
		Cart.clear();
		GlobalContext.INSTANCE.stopKoin();
	}

	@Test
	public void theCollageIsRenderedAndAddedToTheCart() throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		Collage collage = new Collage();
		for (int i = 0; i < 4; i++) {
			File file = new File(app.getCacheDir(), "p" + i + ".jpg");
			ImageIO.write(new BufferedImage(800, 600 + 100 * i, BufferedImage.TYPE_INT_RGB), "jpg", file);
			Photo photo = new Photo();
			photo.addVersion(800, 600 + 100 * i, "local://" + file.getPath());
			// the editor saves each slot's crop before handing the collage over
			collage.addCollageImage(i, new CollageImage(photo, new float[]{0, 0, 1, 1}));
		}
		collage.setQtyOrdered(1);
		int[] result = {0};
		GenerationResultReceiver receiver = new GenerationResultReceiver(new Handler(Looper.getMainLooper()));
		receiver.setReceiver((resultCode, data) -> result[0] = resultCode);
		// the work startCollageGeneration(context, receiver, collage) enqueues
		Intent work = new Intent().putExtra("receiver", receiver).putExtra("collage", collage)
				.putExtra("isPrint", true).putExtra("isShare", false).putExtra("secret", (String) null);

		GenerateCollageService service = Robolectric.buildService(GenerateCollageService.class).create().get();
		// off the main thread, as JobIntentService runs it (Glide waits for each photo there)
		Thread worker = new Thread(() -> service.onHandleWork(work));
		worker.start();
		while (worker.isAlive()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			worker.join(50);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(-1, result[0]);
		List<PrintItem> items = Cart.getPrintOrderMulti().getPrintItems();
		PrintItem item = items.get(items.size() - 1);
		assertEquals("collage", item.getType());
		assertEquals(0f, item.getCropInfo()[0], 0f);
		assertEquals(1f, item.getCropInfo()[2], 0f);
	}

	@Test
	public void aSharedCollageIsHandedToTheChooserAsAContentUri() throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		// as on a device, Pictures is a folder of the external storage
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// a collage already saved to Pictures, shared again
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PelreDor/Collage1.jpg");
		saved.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB), "jpg", saved);
		Collage collage = new Collage();
		collage.setFile(saved);
		int[] result = {0};
		GenerationResultReceiver receiver = new GenerationResultReceiver(new Handler(Looper.getMainLooper()));
		receiver.setReceiver((resultCode, data) -> result[0] = resultCode);
		Intent work = new Intent().putExtra("receiver", receiver).putExtra("collage", collage)
				.putExtra("isPrint", false).putExtra("isShare", true).putExtra("secret", (String) null);

		// what the platform does for an app that targets Android 7 or later
		StrictMode.enableDeathOnFileUriExposure();
		try {
			GenerateCollageService service = Robolectric.buildService(GenerateCollageService.class).create().get();
			service.onHandleWork(work);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			StrictMode.disableDeathOnFileUriExposure();
		}

		assertEquals(-1, result[0]);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", shared.getScheme());
		assertTrue(app.getContentResolver().openInputStream(shared).read() >= 0);
	}
}
