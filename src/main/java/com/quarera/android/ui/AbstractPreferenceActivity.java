/*
 * Base preference screen that sets its list view background to white before super.onCreate runs.
 */
package com.quarera.android.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public abstract class AbstractPreferenceActivity extends PreferenceActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// set background color white
		getListView().setBackgroundColor(android.graphics.Color.WHITE);
		
		super.onCreate(savedInstanceState);
	}
}
