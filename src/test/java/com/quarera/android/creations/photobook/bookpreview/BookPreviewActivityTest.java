package com.quarera.android.creations.photobook.bookpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.quarera.android.creations.photobook.bookpreview.booklib.BookView;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.ProductId;
import com.quarera.pelredor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The book preview screen, opened as the cart opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPreviewActivityTest {

	@After
	public void tearDown() {
		GlobalContext.INSTANCE.stopKoin();
	}

	@Test
	public void previewOpensOnTheCoverAndCheckoutButtonCloses() {
		PrintItem item = new PrintItem(new Photo(), ProductId.BOOK.getId(), 1);
		item.setOtherItems(new ArrayList<PrintItem>());
		Intent intent = BookPreviewActivity_.intent(RuntimeEnvironment.getApplication()).mPrintItem(item).get();

		BookPreviewActivity_ activity = Robolectric.buildActivity(BookPreviewActivity_.class, intent).setup().get();

		BookView book = activity.findViewById(R.id.book);
		assertEquals(0, book.getCurrentIndex());
		// The cover shadow goes under the book, after the toolbar and the checkout button.
		RelativeLayout parent = (RelativeLayout) book.getParent();
		assertEquals(4, parent.getChildCount());
		assertEquals(book, parent.getChildAt(3));

		activity.findViewById(R.id.button_bookpreview_checkout).performClick();
		assertTrue(activity.isFinishing());
	}
}
