package com.quarera.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarera.android.widget.thumb.ThumbAppView;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.enums.APP;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid adapter over a plain ExtendedGridView, without a ThumbGridView around it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleAdapterTest {

	@Test
	public void aRowOfAnAdapterOverAPlainGridShowsItsThumbs() {
		// the thumbs' app icons are read through Utils, which needs the app's context
		Quarera.init(RuntimeEnvironment.getApplication());
		final ExtendedGridView gridView = new ExtendedGridView(RuntimeEnvironment.getApplication(), null);
		List<SimpleUser> users = new ArrayList<>();
		SimpleUser ann = new SimpleUser(APP.DROPBOX, "ann");
		ann.setUserName("Ann");
		users.add(ann);
		SimpleUser bob = new SimpleUser(APP.FLICKR, "bob");
		bob.setUserName("Bob");
		users.add(bob);
		SimpleAdapter<SimpleUser> adapter = new SimpleAdapter<SimpleUser>(gridView, users) {
			@Override
			protected View createThumbView(int type) {
				return new ThumbAppView(gridView);
			}
		};
		adapter.notifyDataSetChanged();

		LinearLayout row = (LinearLayout) adapter.getView(0, null, gridView);

		assertEquals(2, row.getChildCount());
		assertEquals("Ann", ((TextView) row.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("Bob", ((TextView) row.getChildAt(1).findViewById(R.id.title)).getText().toString());
	}
}
