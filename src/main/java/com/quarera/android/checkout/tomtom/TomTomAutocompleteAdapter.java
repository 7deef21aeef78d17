/*
 * Feeds address suggestions from the TomTom service into an Android autocomplete list. The
 * filter's performFiltering, which the Filter framework runs off the UI thread, calls
 * getAutocomplete. That method builds the query from the typed constraint or from the attached
 * edit texts, records it in lastQuery, and asks the service for addresses near the user's last
 * known location. publishResults then swaps in the returned list and notifies the view. getView
 * renders each address as two lines, with the pieces of lastQuery in bold.
 */
package com.quarera.android.checkout.tomtom;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quarera.android.selectstore.UserLocationManager;
import com.quarera.common.tool.ToolString;

import java.util.List;

public class TomTomAutocompleteAdapter extends ArrayAdapter<TomTomAddress> implements Filterable {

    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    private List<TomTomAddress> mResultList;
    private LatLngBounds mBounds = new LatLngBounds(new LatLng(38f, -97f), new LatLng(38f, -97f));
    private String lastQuery = "";
    private EditText[] mEditTexts;

    public TomTomAutocompleteAdapter(Context context) {
        // The two-line layout supplies the text1 and text2 views that getView fills in. The rows
        // come from mResultList through getCount and getItem, not from the adapter's own array.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
    }

    /**
     * Looks up address completions for the given text, or for the non-blank contents
     * of the attached edit texts when they are set.
     *
     * @param constraint The autocompletion query
     * @return Results from the TomTom service
     */
    private List<TomTomAddress> getAutocomplete(final CharSequence constraint) {

        String query;

        // When edit texts are attached, the typed constraint is ignored entirely. For example, the
        // contents "12 Main St", "" and "Springfield" give "12 Main St,Springfield"; the comma
        // matches the split used in TomTomAddress.
        if (mEditTexts != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (EditText editText : mEditTexts) {
                String text = editText.getText().toString();
                if (ToolString.isNotBlank(text)) {
                    if (stringBuffer.length() > 0) stringBuffer.append(",");
                    stringBuffer.append(text);
                }
            }
            query = stringBuffer.toString();
        } else {
            query = constraint.toString();
        }

        // Recorded so that getView can bold the query pieces in every row it renders.
        lastQuery = query;


        Location latlng = UserLocationManager.getLastKnownLocation();

        return TomTomService.getInstance().listAddresses(query, latlng);
    }

    @Override
    public int getCount() {
        // mResultList stays null until the first results are published, and a count of 0 keeps the
        // list from asking for items.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public TomTomAddress getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof TomTomAddress) {
                    // Passing a null query gives plain text, so the field receives only the street
                    // number and name, with no spans.
                    return ((TomTomAddress) resultValue).getPrimaryText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint, or a null list from the service, leaves values null and count
                // 0.
                if (constraint != null) {
                    // Query the autocomplete API for the entered constraint
                    List<TomTomAddress> resultList = getAutocomplete(constraint);
                    if (resultList != null) {
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Any non-null constraint replaces the list, even when values is null. In that
                // case mResultList becomes null and getCount returns 0.
                if (constraint != null && results != null) {
                    mResultList = (List<TomTomAddress>) results.values;
                }
                // An empty result invalidates the data set instead of just refreshing it.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);

        TomTomAddress address = getItem(position);

        TextView primaryTextView = view.findViewById(android.R.id.text1);
        TextView secondaryTextView = view.findViewById(android.R.id.text2);

        // Both lines are highlighted with the most recent query, not with the constraint passed
        // in.
        primaryTextView.setText(address.getPrimaryText(lastQuery));
        secondaryTextView.setText(address.getSecondaryText(lastQuery));

        return view;
    }

    /**
     * Sets the edit texts whose non-blank contents are joined, separated by commas,
     * into the autocomplete query.
     * @param editTexts
     */
    public void setEditTexts(EditText ... editTexts) {
        mEditTexts = editTexts;
    }
}
