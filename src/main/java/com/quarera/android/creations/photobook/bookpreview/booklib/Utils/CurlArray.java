/*
 * Fixed-capacity list backed by a plain object array that never grows: adding past the capacity
 * given to the constructor throws IndexOutOfBoundsException. Inserting shifts later elements right
 * and removing shifts them left, so elements stay packed in slots 0 to size-1.
 */
package com.quarera.android.creations.photobook.bookpreview.booklib.Utils;

public class CurlArray <T> {
	private Object[] mArray;
	private int mSize;
	private int mCapacity;
	
	public CurlArray(int capacity) {
		mCapacity = capacity;
		mArray = new Object[capacity];
	}
	
	public void add(int index, T object) {
		// The index may equal the current size, which appends, but a full array throws even for an
		// otherwise valid index.
		if (index < 0 || index > mSize || mSize >= mCapacity) {
			throw new IndexOutOfBoundsException();
		}
		
		int end = mSize;
		// Copying runs from the end backwards so no element is overwritten before it moves; with
		// size 3 and index 1, slot 2 goes to 3, then 1 to 2.
		while (end > index) {
			mArray[end] = mArray[end-1];
			--end;
		}
		mArray[index] = object;
		
		++mSize;
	}
	
	public void add(T object) {
		if (mSize >= mCapacity) {
			throw new IndexOutOfBoundsException();
		}
		mArray[mSize++] = object;
	}
	
	public void addAll(CurlArray<T> array) {
		// The whole batch is checked before copying, so a batch that does not fit adds nothing.
		if (mSize + array.size() > mCapacity) {
			throw new IndexOutOfBoundsException();
		}
		for (int index = 0; index < array.size(); ++index) {
			mArray[mSize++] = array.get(index);
		}
	}
	
	public void clear() {
		// Only the count is reset; later adds overwrite the old slots.
		mSize = 0;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		if (index < 0 || index >= mSize) {
			throw new IndexOutOfBoundsException();
		}
		return (T)mArray[index];
	}

	public T remove(int index) {
		if (index < 0 || index >= mSize) {
			throw new IndexOutOfBoundsException();
		}
		
		@SuppressWarnings("unchecked")
		T result = (T)mArray[index];
		
		while (index < mSize-1) {
			mArray[index] = mArray[index +1];
			++index;
		}
		--mSize;
		return result;
	}
	
	public int size() {
		return mSize;
	}
	
}
