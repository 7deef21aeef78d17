/*
 * A spinner listing print products that shows each product's size and price and reports selection
 * changes to a listener as product objects rather than positions. setProducts must be called
 * before any selection, since both the notification and the row views read the products list by
 * index.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarera.common.datamodel.PrintProduct;
import com.quarera.pelredor.R;

import java.util.List;

public class ProductSpinner extends Spinner {

	private List<PrintProduct> products;

	public ProductSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnProductChangeListener {
		public void onChange(ProductSpinner spinner, PrintProduct product);
	}

	OnProductChangeListener onProductChangeListener;

	public void setProducts(List<PrintProduct> products) {
		this.products = products;
		// A new adapter is set on each call, and its rows read the products field by position.
		setAdapter(new SimpleSpinnerAdapter());
	}

	// store the currently selected position
	private int currentSelection = 0;

	/**
	 * The listener is called before super and only when the position differs from the last one
	 * stored here; products.get throws if products is null or the position is out of range.
	 */
	@Override
	public void setSelection(int position) {
		// if the currentSelection is not the same as the position
		// notify the listener
		if (currentSelection != position) {
			this.currentSelection = position;

			if (onProductChangeListener != null) {
				onProductChangeListener.onChange(this, products.get(position));
			}
		}
		super.setSelection(position);
	}

	public void setOnProductChangeListener(OnProductChangeListener onProductChangeListener) {
		this.onProductChangeListener = onProductChangeListener;
	}

	/**
	 * Finds the product with indexOf, which compares with equals; a product not in the list, or a
	 * null list, leaves the selection unchanged.
	 */
	public void setSelection(PrintProduct printProduct) {
		if (products != null) {
			int index = products.indexOf(printProduct);
			if (index >= 0) {
				setSelection(index);
			}
		}
	}

	class SimpleSpinnerAdapter extends ArrayAdapter<PrintProduct> {

		public SimpleSpinnerAdapter() {
			super(ProductSpinner.this.getContext(), R.layout.spinner_item, products);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getProductView(R.layout.spinner_item, position, convertView);
		}

		/**
		 * A recycled convertView keeps the layout it was inflated with, because resource is used
		 * only when a new view is inflated.
		 */
		View getProductView(int resource, int position, View convertView) {

			if (convertView == null) {
				convertView = inflate(getContext(), resource, null);
			}

			PrintProduct printProduct = products.get(position);

			TextView size = convertView.findViewById(R.id.size);
			size.setText(printProduct.getDisplaySize());

			TextView price = convertView.findViewById(R.id.price);
			// Prints the price after a dollar sign, and hides the label entirely when the price is
			// 0.
			price.setText("$" + printProduct.getPrice());

			if (printProduct.getPrice() == 0) {
				price.setVisibility(View.GONE);
			} else {
				price.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getProductView(R.layout.spinner_dropdown_item, position, convertView);
		}

	}

}
