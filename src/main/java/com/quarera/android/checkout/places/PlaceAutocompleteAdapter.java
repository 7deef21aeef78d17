/*
 * Feeds place predictions into an autocomplete dropdown. The adapter's Filter calls
 * getAutocomplete on the filter's worker thread. getAutocomplete builds the query from the joined
 * registered EditTexts, or from the typed text when none are set, and passes it to i_2.d.a with
 * mBounds, mPlaceFilter and a 60-second argument. publishResults stores the returned list in
 * mResultList, and getCount, getItem and getView read from that list.
 */
package com.quarera.android.checkout.places;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.data.f_2;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.a;
import com.google.android.gms.location.places.b;
import com.google.android.gms.location.places.i_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quarera.android.checkout.CheckoutAnalytics;
import com.quarera.common.tool.ToolString;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends ArrayAdapter<a> implements Filterable {

	private static final CharacterStyle STYLE_BOLD    = new StyleSpan(Typeface.BOLD);
	/**
	 * Both corners sit at the same point until setBounds replaces the box.
	 */
	private              LatLngBounds   mBounds       = new LatLngBounds(new LatLng(38.00, -97.00), new LatLng(38.00, -97.00));
	private              EditText[]     mEditTexts;
	private              g_2      mGoogleApiClient;
	private              AutocompleteFilter mPlaceFilter;
	private              ArrayList<a>   mResultList;

	public PlaceAutocompleteAdapter(final Context context, final g_2 googleApiClient, final AutocompleteFilter autocompleteFilter) {
		// This layout provides text1 and text2, which getView fills with primary and secondary
		// text.
		super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
		mGoogleApiClient = googleApiClient;
		mPlaceFilter = autocompleteFilter;
	}

	private ArrayList<a> getAutocomplete(final CharSequence charSequence) {
		if (mGoogleApiClient.d()) {
			String s;
			// Once EditTexts are registered, charSequence is ignored. Non-blank field values are
			// joined with commas, so "12 Main St", "" and "Springfield" give "12 Main
			// St,Springfield".
			if (mEditTexts != null) {
				final StringBuffer sb = new StringBuffer();
				for (final EditText editText : mEditTexts) {
					final String trim = editText.getText().toString();
					if (ToolString.isNotBlank(trim)) {
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(trim);
					}
				}
				s = sb.toString();
			} else {
				s = charSequence.toString();
			}
			timber.log.Timber.i("Starting autocomplete query for: " + s);
			final b predictions = (b) i_2.d.a(mGoogleApiClient, s, mBounds, mPlaceFilter).a(60L, TimeUnit.SECONDS);
			final Status status = predictions.getStatus();
			// On a false X() result, the failure is tracked and logged, predictions is released,
			// and control falls through to return null.
			if (!status.X()) {
				CheckoutAnalytics.trackAutoCompleteFailed(status.toString());
				timber.log.Timber.e("Error getting autocomplete prediction API call: " + status.toString());
				predictions.release();
			} else {
				timber.log.Timber.i("Query completed. Received " + predictions.getCount() + " predictions.");
				return f_2.a(predictions);
			}
		} else {
			timber.log.Timber.e("Google API client is not connected for autocomplete query.");
		}
		// Null covers both a false d() result and a failed status; performFiltering then leaves
		// count at 0.
		return null;
	}

	public int getCount() {
		// The count comes only from mResultList, so the dropdown is empty before the first result
		// arrives or after a failed query.
		return (mResultList == null) ? 0 : mResultList.size();
	}

	public Filter getFilter() {
		return new Filter() {

			@Override
			public CharSequence convertResultToString(final Object o) {
				// The value returned here is the text that replaces the field's contents when a
				// row is picked.
				if (o instanceof a) {
					return ((a) o).getFullText(null);
				}
				return super.convertResultToString(o);
			}

			@Override
			protected FilterResults performFiltering(final CharSequence charSequence) {
				final FilterResults filterResults = new FilterResults();
				if (charSequence != null) {
					// The list is built on the filter thread and stored in publishResults. A
					// failed query yields null and leaves count at 0.
					final ArrayList<a> resultList = getAutocomplete(charSequence);
					if (resultList != null) {
						filterResults.values = resultList;
						filterResults.count = resultList.size();
					}
				}
				return filterResults;
			}

			@Override
			protected void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
				// When the query fails, values is null, so mResultList becomes null and getCount
				// returns 0.
				if (charSequence != null && filterResults != null) {
					mResultList = (ArrayList<a>) filterResults.values;
				}
				// A positive count refreshes the rows; zero results invalidate the data set.
				if (filterResults != null && filterResults.count > 0) {
					notifyDataSetChanged();
					return;
				}
				notifyDataSetInvalidated();
			}
		};
	}

	public a getItem(final int n) {
		// The index must be below getCount, and mResultList must be non-null.
		return mResultList.get(n);
	}

	public View getView(final int n, final View view, final ViewGroup viewGroup) {
		// super.getView inflates or recycles the row; its default text1 is overwritten below.
		final View view2 = super.getView(n, view, viewGroup);
		final a item = this.getItem(n);
		final TextView textView = (TextView) view2.findViewById(android.R.id.text1);
		final TextView textView2 = (TextView) view2.findViewById(android.R.id.text2);
		// The single static span is shared by every row to style matched text.
		textView.setText(item.getPrimaryText(PlaceAutocompleteAdapter.STYLE_BOLD));
		textView2.setText(item.getSecondaryText(PlaceAutocompleteAdapter.STYLE_BOLD));
		return view2;
	}

	public void setBounds(final LatLngBounds mBounds) {
		this.mBounds = mBounds;
	}

	public void setEditTexts(final EditText... mEditTexts) {
		// From here on, getAutocomplete builds the query from these fields instead of the typed
		// text.
		this.mEditTexts = mEditTexts;
	}
}
