/*
 * Shows a title-less list dialog as soon as it is constructed, and callers then append entries one
 * at a time. Titles and their Runnables sit in two parallel lists that share positions. A click at
 * position n closes the dialog and runs the nth Runnable.
 */
package com.quarera.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuDialog extends Dialog implements AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private ListView contentLayout;
	private ArrayAdapter<String> arrayAdapter;

	/**
	 * Must stay the same length and order as runnables, because onItemClick uses the clicked
	 * position to index both lists; addItem appends to the two lists together.
	 */
	private List<String> items;
	private List<Runnable> runnables;

	public ContextMenuDialog(Context context) {
		super(context, R.style.SimpleDialog);
		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.context_menu, null, false);
		contentLayout = layout.findViewById(R.id.content_layout);
		setContentView(layout);

		items = new ArrayList<String>();
		runnables = new ArrayList<Runnable>();

		// The adapter is given the items list itself, so addItem only has to append to it and call
		// notifyDataSetChanged to refresh the ListView.
		arrayAdapter = new ArrayAdapter<String>(context, R.layout.context_menu_item, items);
		contentLayout.setAdapter(arrayAdapter);
		contentLayout.setOnItemClickListener(this);

		// The dialog is already visible before any entry exists, and entries appear as addItem is
		// called on it.
		show();
	}

	/**
	 * Adds a menu entry; the runnable runs when the entry is clicked.
	 */
	public void addItem(String menuTitle, Runnable runnable) {
		items.add(menuTitle);
		runnables.add(runnable);
		arrayAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu is dismissed before the action starts, so it is closed by the time the Runnable
		// runs.
		dismiss();
		runnables.get(position).run();
	}
}
