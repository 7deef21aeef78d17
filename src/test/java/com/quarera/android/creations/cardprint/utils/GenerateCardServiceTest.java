package com.quarera.android.creations.cardprint.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.quarera.android.creations.cardprint.managers.CelebrationManager;
import com.quarera.android.creations.cardprint.model.Card;
import com.quarera.android.creations.cardprint.GenerationResultReceiver;
import com.quarera.android.tools.Cart;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import host.AppHost;
import replacement.server.ReplacementServer;

/** A card made from the server's templates (getDuplexCardTemplates2), generated as JobIntentService runs it, goes to the cart. */
@RunWith(AndroidJUnit4.class)
@Config(shadows = AppHost.HostJobScheduler.class)
public class GenerateCardServiceTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = ReplacementServer.start(0);
		AppHost.HostJobScheduler.Companion.getEnqueued().clear();
		System.setProperty("api.url", "http://127.0.0.1:" + server.port());
	}

	@After
	public void tearDown() {
		System.clearProperty("api.url");
		server.stop();
		Cart.clear();
		GlobalContext.INSTANCE.stopKoin();
	}

	@Test
	public void aCardOfTheServersTemplatesReachesTheCart() throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// the templates the app preloads at its start; the birthday's balloons card and its photo crop
		CelebrationManager.preloadCelebrationList();
		CardTemplate template = CelebrationManager.getCelebrationList().get(0).getTemplates().get(0);
		assertEquals("bd-balloons", template.getId());
		File file = new File(app.getCacheDir(), "square.jpg");
		ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
		Photo photo = new Photo();
		photo.addVersion(600, 600, "local://" + file.getPath());
		assertEquals(-1, generate(photo, template));
		List<PrintItem> items = Cart.getPrintOrderMulti().getPrintItems();
		assertEquals("card", items.get(items.size() - 1).getPhoto().getTitle());
	}

	@Test
	public void aCardWhosePhotoCannotBeLoadedIsNotReportedAsMade() throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CelebrationManager.preloadCelebrationList();
		CardTemplate template = CelebrationManager.getCelebrationList().get(0).getTemplates().get(0);
		// a photo whose file is gone: its load fails, so no card is made
		Photo photo = new Photo();
		photo.addVersion(600, 600, "local://" + new File(app.getCacheDir(), "missing.jpg").getPath());
		int itemsBefore = Cart.getPrintOrderMulti().getPrintItems().size();
		assertEquals(Activity.RESULT_CANCELED, generate(photo, template));
		assertEquals(itemsBefore, Cart.getPrintOrderMulti().getPrintItems().size());
	}

	@Test
	public void aCardStartedBeforeAnotherIsMadeWithItsOwnFlags() throws Exception {
		Application app = ApplicationProvider.getApplicationContext();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CelebrationManager.preloadCelebrationList();
		CardTemplate template = CelebrationManager.getCelebrationList().get(0).getTemplates().get(0);
		File file = new File(app.getCacheDir(), "square.jpg");
		ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
		Photo photo = new Photo();
		photo.addVersion(600, 600, "local://" + file.getPath());
		int itemsBefore = Cart.getPrintOrderMulti().getPrintItems().size();
		int[] first = {42};
		// the first card for the cart, then a second one to save, started before the first one's work runs
		GenerateCardService.startCardGeneration(new Card(photo, template), null, new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, 0f, 0f, receiverOf(first), true);
		GenerateCardService.startCardGeneration(new Card(photo, template), null, new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, 0f, 0f, receiverOf(new int[1]), false);
		runEnqueuedWork();
		assertEquals(-1, first[0]);
		assertEquals(itemsBefore + 1, Cart.getPrintOrderMulti().getPrintItems().size());
	}

	/** Generates the card of the photo and template as the app starts it and answers the result code it sends. */
	private static int generate(Photo photo, CardTemplate template) throws InterruptedException {
		int[] result = {42};
		GenerateCardService.startCardGeneration(new Card(photo, template), null, new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, 0f, 0f, receiverOf(result), true);
		runEnqueuedWork();
		return result[0];
	}

	private static GenerationResultReceiver receiverOf(int[] result) {
		GenerationResultReceiver receiver = new GenerationResultReceiver(new Handler(Looper.getMainLooper()));
		receiver.setReceiver((resultCode, data) -> result[0] = resultCode);
		return receiver;
	}

	/** Runs the first work startCardGeneration enqueued, off the main thread as JobIntentService runs it. */
	private static void runEnqueuedWork() throws InterruptedException {
		Intent work = AppHost.HostJobScheduler.Companion.getEnqueued().poll().getSecond().getIntent();
		GenerateCardService service = Robolectric.buildService(GenerateCardService.class).create().get();
		Thread worker = new Thread(() -> service.onHandleWork(work));
		// a crop read as a few pixels wide never ends its resize: the wait gives up rather than the run
		worker.setDaemon(true);
		worker.start();
		long deadline = System.currentTimeMillis() + 60_000;
		while (worker.isAlive() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			worker.join(50);
		}
		assertFalse("the card's generation never ended", worker.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
