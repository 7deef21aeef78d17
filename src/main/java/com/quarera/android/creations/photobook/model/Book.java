/*
 * Holds a fixed list of Page objects, built in full by the constructor, and forwards each
 * index-based read or write to the page at that index; an index outside 0 to 19 throws from the
 * list.
 */
package com.quarera.android.creations.photobook.model;

import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Book implements Serializable {

	/**
	 * Page count used by the constructor; it is static but not final, so its value at construction
	 * time decides the book's size.
	 */
	private static int BOOK_PAGES_MAX = 20;

	private List<Page> mPages = new ArrayList<Page>();

	public Book() {
		for (int i = 0; i < BOOK_PAGES_MAX; i++) {
			// Each page keeps its own list position as its index.
			mPages.add(new Page(i));
		}
	}

	public void addBookImage(int index, int imageIndex, BookImage bookImageSelectedMap) {
		mPages.get(index).addBookImage(imageIndex, bookImageSelectedMap);
	}

	public String getCaption(int index) {
		return mPages.get(index).getCaption();
	}

	public PrintItem getGeneratedPagePrintItem(int index) {
		return mPages.get(index).getGeneratedPagePrintItem();
	}

	public int getLayout(int index) {
		return mPages.get(index).getLayoutId();
	}

	public Page getPage(int index) {
		return mPages.get(index);
	}

	public List<Page> getPages() {
		return mPages;
	}

	/**
	 * Matching goes through BookImage.equals, so another instance with the same photo and crop is
	 * also removed, on every page. Keys are gathered first because removing from the map while
	 * walking its key set would break the iteration.
	 */
	public void remove(BookImage bookImage) {
		for (Page page : mPages) {
			Map<Integer, BookImage> selectedBookImages = page.getSelectedBookImages();
			if (selectedBookImages.containsValue(bookImage)) {

				List<Integer> keysToBeRemoved = new ArrayList<Integer>();
				for (Integer key : selectedBookImages.keySet()) {
					if (selectedBookImages.get(key).equals(bookImage)) {
						keysToBeRemoved.add(key);
					}
				}
				for (Integer key : keysToBeRemoved) {
					selectedBookImages.remove(key);
				}
			}
		}
	}

	public void setCaption(int index, String caption) {
		mPages.get(index).setCaption(caption);
	}

	public PrintItem setGeneratedPagePhoto(int index, Photo photo) {
		return mPages.get(index).setGeneratedPagePrintItem(photo);
	}

	public void setLayout(int index, int layout) {
		mPages.get(index).setLayoutId(layout);
	}
}
