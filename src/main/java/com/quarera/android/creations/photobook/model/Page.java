/*
 * Holds one page of the book: its position, layout id, caption, the images placed into layout
 * slots, and the print item produced when the page is rendered. A new page starts with the default
 * layout, no images and an empty caption. Changing the layout wipes the crop of every placed
 * image, and setting a generated photo wraps it into a print item of fixed size.
 */
package com.quarera.android.creations.photobook.model;

import com.quarera.android.creations.photobook.pagecreation.PageLayout;
import com.quarera.android.creations.photobook.pagegeneration.GeneratePageService;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Page implements Serializable{

	/**
	 * Keyed by slot index; entries past the current layout's slots can remain after a layout
	 * change.
	 */
	private Map<Integer, BookImage>	mBookImageSelectedMap;

	private PrintItem				mGeneratedPagePrintItem;

	private int                     mIndex;
	private int						mLayoutId;
	private String					mCaption;

	public Page(int index) {
		mIndex = index;
		mLayoutId = PageLayout.getDefaultLayout().getId();
		mBookImageSelectedMap = new HashMap<Integer, BookImage>();
		mCaption = "";
	}

	public void addBookImage(int index, BookImage bookImageSelectedMap) {
		mBookImageSelectedMap.put(index, bookImageSelectedMap);
	}

	public BookImage getBookImage(int index) {
		return mBookImageSelectedMap.get(index);
	}

	public String getCaption() {
		return mCaption;
	}

	public PrintItem getGeneratedPagePrintItem() {
		return mGeneratedPagePrintItem;
	}

	public int getIndex() {
		return mIndex;
	}

	public int getLayoutId() {
		return mLayoutId;
	}

	public Map<Integer, BookImage> getSelectedBookImages() {
		return mBookImageSelectedMap;
	}

	public void removeImageAtIndex(int index) {
		mBookImageSelectedMap.remove(index);
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	/**
	 * Example: a non-null photo gives an item tied to the default book product's id, sized by the
	 * generated-page pixel constants, with crop {0, 0, 1, 1}; null clears the item and returns
	 * null.
	 */
	public PrintItem setGeneratedPagePrintItem(Photo bitmap) {
		if (bitmap == null) {
			mGeneratedPagePrintItem = null;
		} else {
			PrintItem printItem = new PrintItem(bitmap, PrintProductManager.getDefault(PrintProduct.TYPE.book).getId(), 1);
			printItem.setWidth(GeneratePageService.GENERATED_PAGE_WIDTH_IN_PIXEL);
			printItem.setHeight(GeneratePageService.GENERATED_PAGE_HEIGHT_IN_PIXEL);
			printItem.setCropInfo(new float[] { 0, 0, 1, 1 });
			mGeneratedPagePrintItem = printItem;
		}
		return mGeneratedPagePrintItem;
	}

	public void setLayoutId(int layoutId) {
		// Only an actual change clears crops; the images themselves stay in their slots.
		if (mLayoutId != layoutId) {
			for (Integer key : mBookImageSelectedMap.keySet()) {
				mBookImageSelectedMap.get(key).setCropInfo(null);
			}
		}
		mLayoutId = layoutId;
	}

}
