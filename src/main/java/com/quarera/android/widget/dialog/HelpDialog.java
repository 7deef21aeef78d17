/*
 * Two-page help dialog: page 0 is a contact form and page 1 shows the app's bundled FAQ in a
 * WebView. The constructor captures the activity window as a bitmap, and on a MapActivity it also
 * takes a map snapshot and records location and camera data. Confirming on page 0 checks the email
 * and message, then submitMessage runs on a background thread. It uploads each bitmap as a
 * downscaled JPEG and adds order, cart, user, device, date and log details to helpParams before
 * sending them over RPC. renderButtons keeps the button labels in step with the current page.
 */
package com.quarera.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.android.service.UploadGaeService;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.ui.MapActivity;
import com.quarera.android.ui.OrderDetailActivity;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpDialog extends SimpleDialog implements ViewPager.OnPageChangeListener, SimpleDialog.OnConfirmListener {

	private static final Logger LOG = LoggerFactory.getLogger(HelpDialog.class);
	/**
	 * Keyed "screenshotScreen" and, once the map callback has run, "screenshotMap". After a
	 * successful upload the image URL goes into helpParams under the same key.
	 */
	Map<String, Bitmap> bitmaps = new LinkedHashMap<String, Bitmap>();
	/**
	 * Filled first in the constructor and then by the background task, and sent as one map by RPC
	 * help.
	 */
	Map<String, String> helpParams = new LinkedHashMap<String, String>();

	private ViewPager pager;
	private PageIndicator titleIndicator;
	private Activity activity;

	public HelpDialog(Activity activity) {
		super(activity, R.layout.help_dialog,false);
		this.activity = activity;
		titleIndicator = ((PageIndicator) findViewById(R.id.titles));
		pager = findViewById(R.id.pager);
		pager.setAdapter(new HelpPagerAdapter());
		titleIndicator.setViewPager(pager);
		titleIndicator.setOnPageChangeListener(this);
		renderButtons();
		setOnConfirmListener(this);

		// The capture happens during construction, so it records the activity's window content.
		getScreenShot();
	}


	public void getScreenShot() {
		try {
			// screenshot
			View decorView = activity.getWindow().getDecorView();
			// The drawing cache is switched on only long enough to build a bitmap from it, and is
			// switched off again after the bitmap is made.
			decorView.setDrawingCacheEnabled(true);
			decorView.setDrawingCacheBackgroundColor(Color.WHITE);
			Bitmap realScreen = Bitmap.createBitmap(decorView.getDrawingCache());
			bitmaps.put("screenshotScreen", realScreen);
			decorView.setDrawingCacheEnabled(false);


			if (activity instanceof MapActivity) {
				MapActivity mapActivity = (MapActivity) activity;
				helpParams.put("my location", "" + mapActivity.getMap().getMyLocation());
				helpParams.put("camera position", "" + mapActivity.getMap().getCameraPosition());


				//screenshot map
				mapActivity.getMap().snapshot(new GoogleMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap bitmap) {
						bitmaps.put("screenshotMap", bitmap);
					}
				});

			}
		} catch (Throwable t) {
			LOG.error(ToolException.stack2string(t));
		}
	}

	private void renderButtons() {
		// Page 0 gets Submit/Cancel and the FAQ page gets OK with a null cancel label. The labels
		// are recomputed on each page change through onPageSelected.
		if (pager.getCurrentItem() == 0) {
			setConfirmButtonText("Submit");
			setCancelButtonText("Cancel");
		} else {
			setConfirmButtonText("OK");
			setCancelButtonText(null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		renderButtons();
	}

	private class HelpPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// There are exactly two pages. instantiateItem and getPageTitle treat position 0 as
			// the form and every other position as the FAQ.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so identity is the
			// only check needed.
			return view == object;
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View v = null;
			if (position == 0) {
				v = View.inflate(getContext(), R.layout.help_dialog_message_view, null);
			} else {
				WebView wv = new WebView(getContext());
				v = wv;
				wv.loadUrl("file:///android_asset/faq.html");
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "HELP" : "FAQ";
		}
	}

	@Override
	public void onConfirm() {
		// Only the form page validates and sends anything. On the FAQ page, confirm just closes
		// the dialog.
		if (pager.getCurrentItem() == 0) {
			final EditText email = findViewById(R.id.email);
			if (ToolString.isBlank(email.getText())) {
				Utils.toast("Please enter your email");
			} else if (!ToolString.isValidEmail(email.getText().toString())) {
				Utils.toast("Please enter a valid email");
			} else {
				EditText messageView = findViewById(R.id.edit_text);
				final String message = messageView.getText().toString().trim();
				// The message must be at least 10 characters after trimming; for example "help me"
				// (7 characters) is rejected with a toast.
				if (message.length() < 10) {
					Utils.toast("Please describe your issue");
				} else {
					// submitMessage only queues the work, so the dialog closes right away and does
					// not wait for uploads or the RPC.
					submitMessage(email.getText().toString(), message);

					dismiss();
				}

			}

		} else {
			dismiss();
		}
	}

	void submitMessage(final String email, final String message) {

		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				Utils.toast("Sending message...");
				helpParams.put("message", message);
				helpParams.put("requested email", email);
				// Each non-null bitmap is written to a temporary JPEG in the cache directory,
				// uploaded, and the file deleted. A failed upload leaves that key out of
				// helpParams.
				for (String key : bitmaps.keySet()) {
					Bitmap bitmap = bitmaps.get(key);
					if (bitmap != null) {
						String urlUploadedImage = null;
						FileOutputStream fileOutputStreamTmp = null;
						File fileTmp = null;
						try {
							File outputDir = getContext().getCacheDir();
							fileTmp = File.createTempFile("screenshot", ".jpg", outputDir);
							fileOutputStreamTmp = new FileOutputStream(fileTmp);

							int w = bitmap.getWidth();
							int h = bitmap.getHeight();
							// The longer side is capped at 720 and the other is scaled in
							// proportion with integer division. For example, 1080x1920 has
							// m=1920=h, so newHeight=720 and newWidth=1080*720/1920=405. Bitmaps
							// already within 720 are kept as they are.
							int m = Math.max(w, h);
							int maxSize = 720;
							if (m > maxSize) {
								int newWidth;
								int newHeight;
								if (w == m) {
									newWidth = maxSize;
									newHeight = h * newWidth / w;
								} else {
									newHeight = maxSize;
									newWidth = w * newHeight / h;
								}
								bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
							}

							// The JPEG is written at quality 90 into the temporary file that is
							// uploaded next.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStreamTmp);
							LOG.debug("uploading " + ToolString.formatFileSize(fileTmp.length()) + " : " + fileTmp.getAbsolutePath());
							urlUploadedImage = UploadGaeService.uploadImage(fileTmp);

							LOG.debug("uploaded " + ToolString.formatFileSize(fileTmp.length()) + " file, " + fileTmp.getAbsolutePath() + " => " + urlUploadedImage);
						} catch (Exception e) {
							LOG.error(ToolException.stack2string(e));
						} finally {
							// The stream is closed and the temporary file deleted whether the
							// upload succeeded or threw.
							IOUtils.closeQuietly(fileOutputStreamTmp);
							if (fileTmp != null) {
								fileTmp.delete();
							}
						}
						// A URL is recorded only when it is non-blank, so a failed or empty upload
						// result adds nothing.
						if (ToolString.isNotBlank(urlUploadedImage)) {
							helpParams.put(key, urlUploadedImage);
						}
					}

				}



				try {
					// Order details are added only when the help was opened from
					// OrderDetailActivity. Items with a non-null URL count as done, giving a value
					// like "3/5, 1 failed upload".
					if (activity instanceof OrderDetailActivity) {
						PrintOrderMulti printOrderMulti = ((OrderDetailActivity) activity).getPrintOrderMulti();
						helpParams.put("order id", "" + printOrderMulti.getId());
						helpParams.put("order status", "" + printOrderMulti.getStatus());
						int nbImagesDone = 0;
						for (PrintItem printItem : printOrderMulti.getPrintItems()) {
							if (printItem.getUrl() != null) {
								nbImagesDone++;
							}
						}
						int nbFailed = 0;
						List<PrintItem> failed = printOrderMulti.getFailedPrintItems();
						if (failed != null) {
							nbFailed = failed.size();
						}
						helpParams.put("upload status", nbImagesDone + "/" + printOrderMulti.getPrintItems().size() + ", " + nbFailed + " failed upload");
					}
					// This whole try block shares one catch, so an exception here skips every
					// later field in the block: cart coupon, user, version, device and both dates.
					PrintOrderMulti printOrderMulti = Cart.getPrintOrderMulti();
					if (printOrderMulti != null && printOrderMulti.getRequestedCoupon() != null) {
						helpParams.put("cart requested coupon", "" + printOrderMulti.getRequestedCoupon());
					}


					helpParams.put("user", "" + Users.getUser());
					helpParams.put("app version", "" + Config.FULL_VERSION_NAME);
					helpParams.put("device id", "" + Utils.getDeviceId());
					helpParams.put("device", "" + Utils.createAndroidDevice());
					//date install
					Context context = Quarera.getAppContext();

					helpParams.put("date install", "" + new Date(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime));
					//build date
					String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
					ZipFile zf = new ZipFile(sourceDir);
					long time = zf.getEntry("classes.dex").getTime();
					zf.close();
					Date dateBuild = new Date(time);
					helpParams.put("date build", "" + dateBuild);

				} catch (Throwable t) {
					LOG.error(ToolException.stack2string(t));
				}

				try {
					// Logs are flushed before the log file is read and passed through Utils.tail
					// with 300. A failure here is only logged and does not stop the send.
					Quarera.flushLogs();
					File logFile = new File(Quarera.getLogFilePath());
					helpParams.put("logs", Utils.tail(logFile, 300));
				} catch (Throwable t) {
					LOG.error(ToolException.stack2string(t));
				}

				// Sent whatever was gathered, even when earlier steps failed and were only logged.
				RPC.getRpcService().help(helpParams);
			}
		});
	}

}
