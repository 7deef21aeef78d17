package com.quarera.android.creations.photobook.bookpreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.quarera.android.creations.photobook.bookpreview.booklib.BookView;
import com.quarera.android.creations.photobook.bookpreview.booklib.CurlPageAnimation;
import com.quarera.android.creations.photobook.bookpreview.model.BookPreviewManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.ProductId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.koin.core.context.GlobalContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview's book turned by CurlPageAnimation, as BookPreviewActivity sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class BookSheetProviderTest {

	@After
	public void tearDown() {
		GlobalContext.INSTANCE.stopKoin();
	}

	@Test
	public void curlAnimationTurnsTheSheetAndTheProviderReportsIt() {
		PrintItem item = new PrintItem(new Photo(), ProductId.BOOK.getId(), 1);
		item.setOtherItems(new ArrayList<PrintItem>());
		BookPreviewManager.loadBook(item);
		final List<Integer> changes = new ArrayList<>();

		BookView bookView = new BookView(RuntimeEnvironment.getApplication());
		bookView.layout(0, 0, 1000, 1000);
		bookView.setViewMode(2);
		bookView.setSheetProvider(new BookSheetProvider(changes::add, 10, null));
		bookView.setCurrentIndex(0);
		bookView.setTouchPagesToTurn(true);
		bookView.setMargins(0.1f, 0.3f, 0.1f, 0.3f);
		CurlPageAnimation animation = new CurlPageAnimation(bookView, new Rect(100, 300, 900, 700));

		animation.animateTurningPage(CurlPageAnimation.TURN_TO_LEFT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		animation.animateTurningPage(CurlPageAnimation.TURN_TO_RIGHT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		animation.animateTurningPage(CurlPageAnimation.TURN_TO_LEFT);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(1, bookView.getCurrentIndex());
		assertEquals(List.of(1, 0, 1), changes);
	}
}
