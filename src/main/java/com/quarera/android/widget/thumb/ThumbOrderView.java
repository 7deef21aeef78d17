/*
 * Print-order tile. render builds a text block from the order's item count and a display status,
 * then looks up the order's store and shows its address once it is known. It fills up to three
 * extra thumbnail slots with photos from the order's items. Store results that arrive later
 * trigger another render on the UI thread. Any error during rendering is caught and logged, so the
 * grid does not fail.
 */
package com.quarera.android.widget.thumb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quarera.android.tools.Stores;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.ThumbGridView;
import com.quarera.android.ui.WebAuthActivity;
import com.quarera.android.widget.ImageView;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ThumbOrderView
 * 
 */
@SuppressLint("ViewConstructor")
public class ThumbOrderView extends ThumbView{

	/** Logger. */
	private final static Logger LOG = LoggerFactory.getLogger(WebAuthActivity.class);

	private TextView titleTextView = (TextView)findViewById(R.id.title);
	private TextView descriptionTextView = (TextView)findViewById(R.id.description);
	protected ImageView thumb_img2 = (ImageView)findViewById(R.id.thumb_img2);
	protected ImageView thumb_img3 = (ImageView)findViewById(R.id.thumb_img3);
	protected ImageView thumb_img4 = (ImageView)findViewById(R.id.thumb_img4);
	protected View thumb_img_row2 = findViewById(R.id.thumb_img_row2);

	/**
	 * ThumbOrderView
	 * 
	 * @param photosAdapter
	 */
	public ThumbOrderView(ThumbGridView<? extends Thumbable> photosAdapter) {
		super(R.layout.thumb_order_view, photosAdapter);
	}

	@Override
	public void render(){
		try{
			super.render();

			if(getTag() instanceof PrintOrderMulti){
				PrintOrderMulti order = (PrintOrderMulti)getTag();
				List<PrintItem> items = order.getPrintItems();

				// Show title
				int print_nb = items.size();
				// The count decides the plural: 1 gives "1 print", 3 gives "3 prints", each
				// followed by a newline before the status.
				String description = print_nb + " print" + (print_nb > 1 ? "s" : "") + "\n";

				ORDER_STATUS status = order.getStatus();
				Date now = new Date();
				Date promiseDate = order.getPromiseTimeDisplayDate();
				// A posted order whose promise time is more than two hours in the past is shown as
				// ready. For example, with a promise 3 hours ago, now minus 2 hours is still later
				// than the promise, so status becomes ready_for_pickup.
				if(status == ORDER_STATUS.posted && promiseDate != null &&
						promiseDate.before(ToolDate.addMillisec(now, -2 * 60 * 60 * 1000))){ // 2 hours delay
					status = ORDER_STATUS.ready_for_pickup;
				}

				// These range checks rely on the declaration order of ORDER_STATUS. Anything
				// before persisted reads Uploading, anything from persisted up to just before
				// ready_for_pickup reads Printing, and the remaining statuses are matched exactly.
				if(status.ordinal() < ORDER_STATUS.persisted.ordinal()){
					description += "Status: Uploading";
				} else if(status.ordinal() < ORDER_STATUS.ready_for_pickup.ordinal()){
					description += "Status: Printing";
				} else if(status == ORDER_STATUS.ready_for_pickup){
					description += "Status: Ready";
				} else if(status == ORDER_STATUS.paid){
					description += "Status: Picked up";
				} else if(status == ORDER_STATUS.failed_permanently){
					description += "Status: Failed\n";
				} else if(status == ORDER_STATUS.failed){
					description += "Status: Technical issues";
				}

				titleTextView.setText(description);

				// getStore may return the store at once. Its callback posts render to the UI
				// thread, because the callback may run elsewhere and views may only be touched
				// there; that second render picks up the store.
				PrintStore store = Stores.getStore(order.getStoreId(), new Utils.Callback<PrintStore>(){
					@Override
					public void onResult(PrintStore result){
						Activity activity = (Activity)getContext();
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								render();
							}
						});
					}
				});
				// Without a store yet, the description line is hidden instead of showing stale
				// text from an earlier order, since tiles are reused.
				if(store != null){
					descriptionTextView.setVisibility(View.VISIBLE);
					// capitalizeFully lowercases the address and then capitalizes each word, so
					// "12 MAIN ST" becomes "12 Main St".
					String address = WordUtils.capitalizeFully(store.getAddress());
					descriptionTextView.setText("Store: " + address);
				}else{
					descriptionTextView.setVisibility(View.GONE);
				}

				// The extra slots show items after the first. With 1 print both extras are hidden;
				// with 2 the second item goes in slot 2; with 3 the second row holds items 2 and 3
				// and slot 2 is hidden.
				if(print_nb == 1){
					thumb_img2.setVisibility(View.GONE);
					thumb_img_row2.setVisibility(View.GONE);
				}
				else if(print_nb == 2){
					thumb_img_row2.setVisibility(View.GONE);
					thumb_img2.setThumbable(items.get(1).getPhoto());
					thumb_img2.setVisibility(View.VISIBLE);
				}
				else if(print_nb == 3){
					thumb_img_row2.setVisibility(View.VISIBLE);
					thumb_img2.setVisibility(View.GONE);
					thumb_img3.setThumbable(items.get(1).getPhoto());
					thumb_img3.setVisibility(View.VISIBLE);
					thumb_img4.setThumbable(items.get(2).getPhoto());
					thumb_img4.setVisibility(View.VISIBLE);
				}
				else if(print_nb >= 3){
					thumb_img_row2.setVisibility(View.VISIBLE);
					thumb_img2.setThumbable(items.get(1).getPhoto());
					thumb_img2.setVisibility(View.VISIBLE);
					thumb_img3.setThumbable(items.get(2).getPhoto());
					thumb_img3.setVisibility(View.VISIBLE);
					thumb_img4.setThumbable(items.get(3).getPhoto());
					thumb_img4.setVisibility(View.VISIBLE);
				}
			}
		}catch(Throwable e){
			// Catching Throwable keeps a failed render, such as a null status or store, from
			// leaving the tile's rendering path; only the stack trace is logged.
			LOG.error(ToolException.stack2string(e));
		}
	}
}
