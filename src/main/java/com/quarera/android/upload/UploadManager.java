/*
 * Tracks the photos of print items through an upload pipeline kept in static shared collections:
 * queued, processing and failed items, uploaded URLs, a progress value per item and the live HTTP
 * call per item. enqueue adds items and wakes UploadGaeService, while cancelUpload, clear and
 * dequeue abort them. ensureQueuedOrUploaded turns finished uploads into print item URLs with crop
 * parameters, or queues what is still missing. uploadImage blocks while it works: remote photos
 * are persisted through an RPC, and local files go through uploadFile, which fetches upload info,
 * sends a full or resumed PUT and retries with backoff as long as the item stays in processing.
 * During a PUT, CountingFileRequestBody reports bytes to ProgressListener, which stores a
 * percentage, wakes waiters on mPauseLock and posts a throttled EventBus event that
 * getCurrentProgress and getStatus readers can act on.
 */
package com.quarera.android.upload;

import org.greenrobot.eventbus.EventBus;

import android.webkit.MimeTypeMap;

import com.quarera.android.analytics.unpostedorders.UnpostedOrdersAnalytics;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.Utils;
import com.quarera.android.tools.imageloading.ImageTransformationManager;
import com.quarera.chroma.tools.Base64;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.chroma.tools.ToolGCS;
import com.quarera.chroma.tools.UploadRPC;
import com.quarera.chroma.upload.UploadSizeManager;
import com.quarera.common.datamodel.CloudStorageImage;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.DeviceManager;
import com.quarera.pixel.tools.RPC;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
	/**
	 * Streams a file as a PUT body and can skip the part the server already holds. It reports
	 * absolute byte positions to a ProgressListener as it writes.
	 */
	public static class CountingFileRequestBody extends RequestBody
	{

		/**
		 * Each read moves at most 2048 bytes and is flushed before the next one, so the listener
		 * is called once per segment.
		 */
		private static final int SEGMENT_SIZE = 2048;

		private final File file;
		private final ProgressListener listener;
		private final String contentType;
		/**
		 * Index of the last byte the server already stores. A value of 0 or less sends the whole
		 * file; otherwise bytes 0..range are skipped and sending resumes at range + 1.
		 */
		private final long range;

		public CountingFileRequestBody(File file, String contentType, ProgressListener listener, long range)
		{
			this.file = file;
			this.contentType = contentType;
			this.listener = listener;
			this.range = range;
		}

		@Override
		public long contentLength()
		{
			// Counts only the bytes that will be sent. For a 1000-byte file with range 399, bytes
			// 400..999 remain, giving 1000 - 399 - 1 = 600.
			if (range > 0)
				return file.length() - range - 1;
			return file.length();
		}

		@Override
		public MediaType contentType()
		{
			return MediaType.parse(contentType);
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException
		{
			Source source = null;
			try
			{
				if (range > 0)
				{
					// skip
					BufferedSource e = Okio.buffer(Okio.source(file));
					// range is an inclusive index, so range + 1 bytes are skipped. This matches
					// the start offset that uploadRange puts in its Content-Range header.
					e.skip(range + 1);
					source = e;
				}
				else
				{
					source = Okio.source(file);
				}

				long total = 0;
				long read;

				// Reads straight into the sink's buffer and flushes each segment to the network
				// before reporting, so progress follows the bytes actually handed on.
				while ((read = source.read(sink.getBuffer(), SEGMENT_SIZE)) != -1)
				{
					total += read;
					sink.flush();
					// Adds range so the listener sees a position within the whole file, which is
					// what it divides by the full length.
					this.listener.transferred(range + total);
				}
			}
			finally
			{
				// Closes the file on success and also when reading or writing throws.
				Util.closeQuietly(source);
			}
		}
	}

	/**
	 * Converts byte positions for one print item into a percentage from 0 to 99 and publishes only
	 * the increases.
	 */
	public static class ProgressListener
	{
		/**
		 * Starts at 1 and only larger values are taken, so this listener never publishes 0 or 1;
		 * uploadFile writes those itself before and after fetching the upload info.
		 */
		int progress = 1;
		private final PrintItem printItem;
		private final long length;

		ProgressListener(PrintItem printItem, long length)
		{
			this.printItem = printItem;
			this.length = length;
		}

		void transferred(long progress0)
		{
			// progress bar: keep 0 and 100 for queued and already uploaded
			int newProgress = Math.min(99, (int) (progress0 * 99 / length));
			// Example: with length 2000 and progress0 1000, the value is 1000 * 99 / 2000 = 49.
			// Equal or smaller values are dropped, which keeps repeated segment callbacks from
			// waking the UI.
			if (newProgress > progress)
			{
				if (Config.isDebug())
					Timber.d("newProgress : " + newProgress);
				progress = newProgress;
				// Shares the new value with getCurrentProgress and getCurrentUploadProgress, which
				// read it for items not yet uploaded.
				progressStatuses.put(printItem, progress);
				wakeUi();
				notifyProgress();
			}
		}

	}

	/**
	 * Items waiting for upload. Compound check-then-add and removal steps in enqueue, clear and
	 * dequeue hold this list's lock.
	 */
	static final List<PrintItem> queue = Collections.synchronizedList(new ArrayList<PrintItem>());
	/**
	 * Items whose upload failed. ensureQueuedOrUploaded moves these out of an order, and enqueue
	 * clears the mark when an item is queued again.
	 */
	static List<PrintItem> failed = Collections.synchronizedList(new ArrayList<PrintItem>());
	/**
	 * Print item to uploaded download URL. An entry here stops enqueue from queuing the item again
	 * and gives it 100 in the progress sums.
	 */
	static Map<PrintItem, String> uploaded = new ConcurrentHashMap<>();
	/**
	 * Items being uploaded. uploadFile keeps retrying only while its item is in this list, so
	 * removing the item stops the retry loop.
	 */
	static List<PrintItem> processing = Collections.synchronizedList(new ArrayList<PrintItem>());
	/**
	 * Last published percentage per item, written by uploadFile and ProgressListener.
	 */
	static Map<PrintItem, Integer> progressStatuses = new ConcurrentHashMap<>();
	/**
	 * Current HTTP call per item, so cancelUpload can abort it. Each new request replaces the
	 * entry.
	 */
	static Map<PrintItem, Call> calls = new ConcurrentHashMap<>();

	/**
	 * One client is shared by every request made here.
	 */
	static final OkHttpClient client = new OkHttpClient();
	/**
	 * Every progress change calls notifyAll on this monitor through wakeUi.
	 */
	static final Object mPauseLock = new Object();

	/**
	 * Time of the last EventBus post, used to throttle notifyProgress.
	 */
	static long lastNotification = 0;

	/**
	 * Acts only on items that are queued or processing. The call is cancelled on a background
	 * executor, while the item leaves both lists at once, and that removal ends the uploadFile
	 * loop at its next check.
	 */
	private static void cancelUpload(final PrintItem item)
	{
		try
		{
			if (queue.contains(item) || processing.contains(item))
			{
				// abort current upload
				final Call call = calls.get(item);
				if (call != null)
				{
					org.androidannotations.api.BackgroundExecutor.execute(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								// The entry is dropped before cancelling, so cancelUpload sees no
								// stale call for this item later.
								calls.remove(item);
								Timber.w("aborting upload of "+item);
								call.cancel();
							}
							catch(Exception e)
							{
								Timber.e(ToolException.stack2string(e));
							}
						}
					});
				}
				queue.remove(item);
				processing.remove(item);
			}
		}
		catch(Throwable t)
		{
			Timber.e(ToolException.stack2string(t));
		}
	}

	/**
	 * The response JSON carries md5Hash as Base64 bytes. These are decoded, turned into hex and
	 * compared case-insensitively with the local checksum. A blank body, a missing key or bad JSON
	 * yields false, and callers only log the result.
	 */
	static boolean checkMd5Hash(String json, String md5) throws IOException
	{
		if(ToolString.isNotBlank(json))
		{
			try
			{
				JSONObject object = new JSONObject(json);
				String key = "md5Hash";
				String md5HashBase64 = (String) object.get(key);
				String md5Hash = ToolString.bytesToHex(Base64.decode(md5HashBase64.getBytes(Charset.forName("UTF-8"))));
				if(md5.equalsIgnoreCase(md5Hash))
					return true;

				Timber.e("FAILED! different md5hash "+md5Hash+" ("+md5HashBase64+") != "+md5);
			}
			catch (JSONException e)
			{
				Timber.e("json error on "+json+": "+e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Cancels every queued item while holding the queue lock. Items that are only in processing
	 * are not touched here.
	 */
	public static void clear()
	{
		synchronized (queue)
		{
			if(!queue.isEmpty())
			{
				// copy first or concurrent modification
				Collection<PrintItem> printItems = new ArrayList<>(queue);

				for (PrintItem item : printItems)
				{
					cancelUpload(item);
				}
			}
		}
	}

	/**
	 * Aborts one item under the queue lock, whether it is queued or already processing.
	 */
	public static void dequeue(PrintItem photo)
	{
		synchronized (queue)
		{
			cancelUpload(photo);
		}
	}

	/**
	 * Null items are ignored. Items already queued, processing or uploaded are not added twice.
	 * The failed mark is cleared so the item can be retried, and the service is woken even when
	 * nothing was added.
	 */
	public static void enqueue(PrintItem item)
	{
		// QUARERA photos are never queued; ensureQueuedOrUploaded takes their URL from the
		// photo's largest version.
		if(item != null && item.getPhoto().getApp() != APP.QUARERA)
		{
			synchronized (queue)
			{
				if(!queue.contains(item) && !processing.contains(item) && !uploaded.containsKey(item))
				{
					queue.add(item);
					failed.remove(item);
				}
			}
			UploadGaeService.wake();
		}
	}

	/**
	 * For each print item without a URL: a failed item is moved to the order's failed items; an
	 * item with size, crop and an uploaded or QUARERA source gets its URL set; any other item gets
	 * a default crop and is queued. Other items are then handled the same way. Returns true when
	 * any item or URL changed.
	 */
	public static boolean ensureQueuedOrUploaded(PrintOrderMulti printOrder)
	{
		boolean updated = false;
		Collection<PrintItem> printItems = printOrder.getPrintItems();
		// An explicit iterator is used because failed items are removed from the order while
		// looping.
		for (Iterator<PrintItem> iterator = printItems.iterator(); iterator.hasNext(); )
		{
			PrintItem printItem = iterator.next();
			if (ToolString.isBlank(printItem.getUrl()))
			{
				boolean failedToUpload = failed.contains(printItem);
				if (failedToUpload)
				{
					iterator.remove();
					printOrder.addFailedPrintItem(printItem);
					updated = true;
				}
				else if (printItem.getWidth() > 0 && printItem.getCropInfo() != null && (ToolString.isNotBlank(uploaded.get(printItem)) || printItem.getPhoto().getApp() == APP.QUARERA))
				{
					// Reached only with a positive width, a crop and either an uploaded URL or a
					// QUARERA photo, so url is non-blank unless the photo's largest version has
					// none.
					try
					{
						String url = uploaded.get(printItem);
						if (ToolString.isBlank(url) && printItem.getPhoto().getApp() == APP.QUARERA)
							url = printItem.getPhoto().getVersionMax().getUrl();
						float[] cropInfos = printItem.getCropInfo();
						// A null or malformed url throws here, and the catch below moves the item
						// to the order's failed items.
						URL url0 = new URL(url);
						// The crop box goes into the query as x1, y1, x2, y2 from cropInfo[0..3],
						// only for quarera.com hosts. Other URLs are used unchanged.
						if (cropInfos != null && url0.getHost().contains("quarera.com"))
						{
							// Worked example: cropInfo {0.1f, 0.2f, 0.9f, 0.8f} adds x1=0.1,
							// y1=0.2, x2=0.9, y2=0.8 to the existing query parameters, built by
							// float-to-string concatenation.
							Map<String, String> queryMap = ToolString.getQueryMap(url0.getQuery());
							queryMap.put("x1", cropInfos[0] + "");
							queryMap.put("y1", cropInfos[1] + "");
							queryMap.put("x2", cropInfos[2] + "");
							queryMap.put("y2", cropInfos[3] + "");
							url = ToolString.toUrl(url0, queryMap);
							Timber.d("new cropped url: " + url);
						}
						printItem.setUrl(url);
					}
					catch (Throwable t)
					{
						Timber.e(ToolException.stack2string(t));
						// mark item as failed
						iterator.remove();
						// updated is still set below, so callers learn that the order changed.
						printOrder.addFailedPrintItem(printItem);
					}
					updated = true;
				}
				else
				{
					// Items missing size or crop get a default crop from their product and photo
					// dimensions, so a later pass can build the cropped URL once the upload ends.
					if (printItem.getWidth() <= 0 || printItem.getCropInfo() == null)
					{
						printItem.setCropInfo(ImageTransformationManager.getDefaultCropInfos(printItem.getPrintProduct(), PhotoManager.getPhotoWidth(printItem.getPhoto()), PhotoManager.getPhotoHeight(printItem.getPhoto())));
					}
					// enqueue repeats this check under the queue lock; this early test only skips
					// the call.
					if (!queue.contains(printItem) && !processing.contains(printItem))
					{
						enqueue(printItem);
					}
				}
			}

			// Handle otherItems
			if (ensureQueuedOrUploadedOtherItems(printItem))
				updated = true;
		}
		return updated;
	}

	/**
	 * Same as ensureQueuedOrUploaded, applied to the other items of a print item
	 */
	public static boolean ensureQueuedOrUploadedOtherItems(PrintItem printItem)
	{
		// Unlike the main pass, the failed list is not consulted, and an alternative item is never
		// removed or marked failed.
		boolean updated = false;
		if (printItem.getOtherItems() != null)
		{
			for (PrintItem altPrintItem : printItem.getOtherItems())
			{
				if (ToolString.isBlank(altPrintItem.getUrl()))
				{
					if (altPrintItem.getWidth() > 0 && altPrintItem.getCropInfo() != null && (ToolString.isNotBlank(uploaded.get(altPrintItem)) || altPrintItem.getPhoto().getApp() == APP.QUARERA))
					{
						try
						{
							String url = uploaded.get(altPrintItem);
							if (ToolString.isBlank(url) && altPrintItem.getPhoto().getApp() == APP.QUARERA)
								url = altPrintItem.getPhoto().getVersionMax().getUrl();
							float[] cropInfos = altPrintItem.getCropInfo();
							URL url0 = new URL(url);
							if (cropInfos != null && url0.getHost().contains("quarera.com"))
							{
								Map<String, String> queryMap = ToolString.getQueryMap(url0.getQuery());
								queryMap.put("x1", cropInfos[0] + "");
								queryMap.put("y1", cropInfos[1] + "");
								queryMap.put("x2", cropInfos[2] + "");
								queryMap.put("y2", cropInfos[3] + "");
								url = ToolString.toUrl(url0, queryMap);
								Timber.d("new cropped url: " + url);
							}
							altPrintItem.setUrl(url);
						}
						catch (Throwable t)
						{
							// The URL stays blank after an error, so the next call tries again,
							// yet updated is still reported as true.
							Timber.e(ToolException.stack2string(t));
						}
						updated = true;
					}
					else
					{
						if (altPrintItem.getWidth() <= 0 || altPrintItem.getCropInfo() == null)
						{
							altPrintItem.setCropInfo(ImageTransformationManager.getDefaultCropInfos(altPrintItem.getPrintProduct(), PhotoManager.getPhotoWidth(altPrintItem.getPhoto()), PhotoManager.getPhotoHeight(altPrintItem.getPhoto())));
						}
						if (!queue.contains(altPrintItem) && !processing.contains(altPrintItem))
						{
							enqueue(altPrintItem);
						}
					}
				}
			}
		}
		return updated;
	}

	/**
	 * Averages item percentages across the order. Items that are uploaded or have a URL count 100,
	 * items with a stored status count that value, and the rest count 0 but stay in the divisor.
	 * Example: 100 + 40 + nothing over 3 items gives about 46.7. An empty order gives 0.
	 */
	public static double getCurrentProgress(PrintOrderMulti printOrder)
	{
		double progress = 0;
		Collection<PrintItem> printItems = printOrder.getPrintItems();
		int progressCount = printItems.size();
		if(progressCount>0)
		{
			for (PrintItem printItem : printItems)
			{
				Integer progressByPhoto;
				if(uploaded.containsKey(printItem) || ToolString.isNotBlank(printItem.getUrl()))
				{
					progressByPhoto = 100;
				}
				else if(null == (progressByPhoto = progressStatuses.get(printItem)))
				{
					continue;
				}

				progress += progressByPhoto;
			}
			progress /= progressCount;
			Timber.d("total progress : "+progress);
		}

		return progress;
	}

	/**
	 * Same average, taken over every order still to be persisted remotely. The LinkedHashSet
	 * counts an item shared by several orders only once.
	 */
	public static double getCurrentUploadProgress()
	{
		Collection<PrintItem> printItems;
		{
			Collection<PrintOrderMulti> printOrders = OrderManager.getOrdersToPersistRemotely();
			// flatten print items
			printItems = new LinkedHashSet<>();
			for (PrintOrderMulti printOrder : printOrders)
				printItems.addAll(printOrder.getPrintItems());
		}

		double progress = 0;
		int progressCount = printItems.size();
		if(progressCount>0)
		{
			for (PrintItem printItem : printItems)
			{
				Integer progressByPhoto;
				if(uploaded.containsKey(printItem) || ToolString.isNotBlank(printItem.getUrl()))
				{
					progressByPhoto = 100;
				}
				else if(null == (progressByPhoto = progressStatuses.get(printItem)))
				{
					continue;
				}

				progress += progressByPhoto;
			}
			progress /= progressCount;
			Timber.d("total progress : "+progress);
		}

		return progress;
	}

	/**
	 * Derives the type from the path's extension and falls back to image/jpeg when Android knows
	 * no mapping.
	 */
	private static String getMimeType(String path)
	{
		final String ext = MimeTypeMap.getFileExtensionFromUrl(path);
		String mimeType = null;
		if (ext != null)
		{
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		if (mimeType == null)
		{
			Timber.w("Could not find mime type of " + path + ", extension=" + ext);
			mimeType = "image/jpeg";
		}
		return mimeType;
	}

	static int getRange(PrintItem item, File file, String url) throws IOException
	{
		long t0 = System.currentTimeMillis();
		Request request = new Request.Builder()
				.url(url)
				.put(RequestBody.create(MediaType.parse("*/*"), ""))
				.header("Content-Range", "bytes */" + file.length())
				.build();
		Call call = client.newCall(request);
		// Registered so cancelUpload can abort this probe as well.
		calls.put(item, call);
		Response response = call.execute();
		Timber.d("response:" + response.code() + ", " + response.body().string());
		// uploadFile matches this exact message to request a fresh upload URL.
		if (response.code() == 410)
			throw new IOException("410 range error");
		if (response.code() != 308 && !response.isSuccessful())
			throw new IOException("Unexpected code " + response);

		String rangeString = response.header("Range");
		int rangeint;
		if (rangeString != null)
		{
			rangeint = Integer.valueOf(rangeString.substring(rangeString.indexOf('-') + 1));
		}
		else
		{
			rangeint = 0;
		}
		Timber.d("rangeint:" + rangeint + ", done in: " + (System.currentTimeMillis() - t0) + " ms");
		return rangeint;
	}

	/**
	 * Iterates a snapshot so the shared collections can change while this runs. Any item whose
	 * photo equals the given one counts as a match.
	 */
	private static boolean containsPhoto(Collection<PrintItem> items, Photo photo)
	{
		for (PrintItem item : new ArrayList<>(items))
			if (Objects.equals(item.getPhoto(), photo))
				return true;
		return false;
	}

	/**
	 * The checks run in a fixed order, so a photo present in several collections reports the
	 * first: uploaded, then processing, failed, queued.
	 */
	public static String getStatus(Photo photo)
	{
		if(containsPhoto(uploaded.keySet(), photo))
			return "uploaded";

		if(containsPhoto(processing, photo))
			return "processing";

		if(containsPhoto(failed, photo))
			return "failed";

		if(containsPhoto(queue, photo))
			return "queued";

		return "unknown";
	}

	/**
	 * Returns true when any item of any order to persist remotely is queued or processing, and
	 * stops at the first hit.
	 */
	static boolean hasOrderedPrintItemsInQueueOrProcessing()
	{
		boolean hasOrderedPrintItemsInQueueOrProcessing = false;

		Collection<PrintOrderMulti> persistedOrders = OrderManager.getOrdersToPersistRemotely();
		for(PrintOrderMulti persistedOrder : persistedOrders)
		{
			Collection<PrintItem> printItems = persistedOrder.getPrintItems();
			for (PrintItem printItem : printItems)
			{
				if (queue.contains(printItem) || processing.contains(printItem))
				{
					hasOrderedPrintItemsInQueueOrProcessing = true;
					break;
				}
			}
			if (hasOrderedPrintItemsInQueueOrProcessing)
				break;
		}

		return hasOrderedPrintItemsInQueueOrProcessing;
	}

	/**
	 * Posts at most one event per 400 ms. Updates inside that window are dropped, not delayed.
	 */
	static void notifyProgress()
	{
		if (System.currentTimeMillis() - lastNotification > 400)
		{
			lastNotification = System.currentTimeMillis();
			EventBus.getDefault().post("upload_progress");
		}
	}

	/**
	 * Sends the whole file in one PUT with progress counting from 0. A non-2xx reply closes the
	 * body and throws an IOException whose message includes the response, which uploadFile scans
	 * for code=404. An MD5 mismatch is only logged.
	 */
	static void upload(PrintItem item, File file, String md5, String url, String mimeType) throws IOException
	{
		long t0 = System.currentTimeMillis();
		Request request = new Request.Builder()
				.url(url)
				.put(new CountingFileRequestBody(file, mimeType, new ProgressListener(item, file.length()), 0))
				.build();
		Call call = client.newCall(request);
		calls.put(item, call);
		Response response = call.execute();
		if (!response.isSuccessful())
		{
			Util.closeQuietly(response.body());
			throw new IOException("Unexpected code " + response);
		}

		String responseString = response.body().string();
		Timber.d(response.code() + " : " + responseString);
		boolean sameMd5 = checkMd5Hash(responseString, md5);
		Timber.i("file transfer done in: " + (System.currentTimeMillis() - t0) + " ms, sameMd5=" + sameMd5);
	}

	/**
	 * Uploads one local photo and returns its cloud URL, or null. The result is recorded in
	 * UploadSizeManager and in the cart, and a resized temporary file is deleted afterwards.
	 */
	private static String uploadFile(PrintItem item, long t00, File originFile)
	{
		// Products whose max is at most 6.0 get 1600 pixels: max 4.0 gives 1600, and max 8.0 gives
		// 4000.
		int desiredWidth = item.getPrintProduct().getMax() <= 6.0F ? 1600 : 4000;

		String url = UploadSizeManager.getUrl(item.getPhoto(), desiredWidth);
		// A URL already known for this photo and width ends the method at once, with no upload and
		// no progress entry.
		if(url != null)
			return url;

		File fileToUpload = UploadSizeManager.resizePhoto(item.getPhoto(), desiredWidth);
		// When resizing yields no file, the original is uploaded as it is.
		fileToUpload = fileToUpload!=null ? fileToUpload : originFile;
		final String md5 = Utils.getMD5Checksum(fileToUpload);

		String cloudDownloadUrl = null;

		String deviceId = DeviceManager.getDeviceId();
		String mimeType = null;
		mimeType = getMimeType(fileToUpload.getAbsolutePath());

		long range = 0;
		// range at the start of the current upload attempt, to detect progress
		long lastrange = 0;
		int retry = 0;
		int networkRetry = 0;
		CloudStorageImage cloudStorageImage = null;
		boolean forceRefreshUrl = false;
		progressStatuses.put(item, 0);
		// Stops once a URL is obtained, after 10 counted failures, or as soon as the item leaves
		// processing.
		while (ToolString.isBlank(cloudDownloadUrl) && retry < 10 && processing.contains(item))
		{
			try
			{
				// Upload info is fetched on the first pass and again after a 410 or 404 asks for a
				// refresh. The MD5 and size let the server report a file it already holds.
				if (cloudStorageImage == null || forceRefreshUrl)
				{
					UnpostedOrdersAnalytics.trackGetUploadInfoStarted(md5, fileToUpload.length());
					cloudStorageImage = UploadRPC.getRpcService().getUploadInfo3(deviceId, md5, fileToUpload.length(), mimeType, forceRefreshUrl);
					UnpostedOrdersAnalytics.trackGetUploadInfoFinished(md5, fileToUpload.length());
					forceRefreshUrl = false;
					progressStatuses.put(item, 1);
				}

				if (cloudStorageImage != null)
				{
					// The server already has this file. continue returns to the loop test, which
					// exits now that the URL is set.
					if (cloudStorageImage.getDateUploaded() != null)
					{
						cloudDownloadUrl = ToolGCS.createGCSUrl(cloudStorageImage);
						Timber.i("already uploaded url : " + cloudDownloadUrl);
						continue;
					}
					else if (cloudStorageImage.getUploadUrl() != null)
					{
						lastrange = range;
						String uploadUrl = cloudStorageImage.getUploadUrl() == null ? null : cloudStorageImage.getUploadUrl().getValue();
						// Retries ask the session for its stored range, while the first attempt
						// trusts the range reported with the upload info.
						if (retry > 0)
						{
							range = getRange(item, fileToUpload, uploadUrl);
						}
						else if (cloudStorageImage.getRange() > 0)
						{
							range = cloudStorageImage.getRange();
							// Example: range 500000 of a 2000000-byte file logs 25%.
							Timber.i("already uploaded: " + range + "/" + fileToUpload.length() + " (" + (int) (100 * range / fileToUpload.length()) + "%)");
						}

						UnpostedOrdersAnalytics.trackPhotoUploadStarted(md5, fileToUpload.length(), retry);
						if (range <= 0)
						{
							upload(item, fileToUpload, md5, uploadUrl, mimeType);
						}
						else
						{
							uploadRange(item, fileToUpload, md5, uploadUrl, mimeType, range);
						}
						// The download URL is built from the upload info, not from the PUT
						// response.
						cloudDownloadUrl = ToolGCS.createGCSUrl(cloudStorageImage);
						UnpostedOrdersAnalytics.trackPhotoUploadFinished(md5, fileToUpload.length(), cloudDownloadUrl);
						calls.remove(item);
						Timber.i("uploaded in " + (System.currentTimeMillis() - t00) + "ms " + item+" => "+cloudDownloadUrl);
					}
					else
					{
						// No date and no upload URL means there is nothing to send, so the loop
						// exits with a null URL.
						Timber.i("could not get upload url from API, probably a server issue");
						break;
					}
				}
				else
				{
					UnpostedOrdersAnalytics.trackGetUploadInfoFailed(md5, fileToUpload.length(), "cloudStorageImage == null");
					// Routes a missing reply into the catch below as an error that counts toward
					// the retry limit.
					throw new RuntimeException("getUploadInfo2 failed");
				}
			}
			catch (Throwable t)
			{
				// DNS, socket and TLS failures and HTTP/2 protocol errors count as network errors.
				boolean isNetworkError = t instanceof UnknownHostException ||
						t instanceof SocketException ||
						t instanceof SSLException ||
						(t instanceof IOException &&
								t.getMessage() != null &&
								t.getMessage().contains("PROTOCOL_ERROR"));

				String msg = t.getClass().getSimpleName() + "(" + t.getMessage() + ") : networkerror:" + isNetworkError + ", retry=" + retry + ", networkretry:" + networkRetry + ", range:" + range+", previousRange:"+lastrange;

				int tryAgainInSeconds;
				if(isNetworkError)
				{
					// Waits 1 s when the range advanced during this attempt, otherwise
					// networkRetry * 5 s capped at 60, so the third failure waits 15 s. Setting
					// retry to 1 also makes the next pass query getRange.
					networkRetry++;
					// check hasMadeProgress
					if(range>lastrange)
						tryAgainInSeconds = 1;
					else
						tryAgainInSeconds = Math.min(networkRetry * 5, 60); // 5sec, 10, 15... 60
					ToastManager.notifyNetworkError();
					// network errors do not use up the retry limit
					retry = 1;
				}
				else
				{
					// Waits 1 s after progress, otherwise 5 s per counted failure up to 30.
					item.addError(ToolException.stack2string(t));
					retry++;
					// check hasMadeProgress
					if(range>lastrange)
						tryAgainInSeconds = 1;
					else
						tryAgainInSeconds = Math.min(retry * 5, 30); // 5sec, 10, 15, 20, 25, 30
				}
				Timber.e(msg + " => sleeping " + tryAgainInSeconds + "s");

				String errorMsg = t.getClass().getSimpleName();
				if (t.getMessage() != null)
				{
					errorMsg = t.getClass().getSimpleName() + " " + t.getMessage();
				}
				UnpostedOrdersAnalytics.trackPhotoUploadFailed(md5, fileToUpload.length(), retry, errorMsg);

				// A 410 from getRange or a 404 in the response text means the session URL is no
				// longer usable, so the next pass requests new upload info.
				if(t instanceof IOException)
				{
					if ("410 range error".equalsIgnoreCase(t.getMessage()))
					{
						forceRefreshUrl = true;
					}
					else if(t.getMessage() != null && t.getMessage().contains("code=404"))
					{
						forceRefreshUrl = true;
					}
				}

				// Waits on the thread's own monitor, so the wait ends after the timeout or on a
				// notify. An interrupt also ends it and is swallowed.
				synchronized (Thread.currentThread())
				{
					try
					{
						Thread.currentThread().wait(tryAgainInSeconds * 1000);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}

		// delete scaled files
		if (!Objects.equals(originFile, fileToUpload))
		{
			UploadSizeManager.addUrl(item.getPhoto(), cloudDownloadUrl, desiredWidth);
			// Only a resized copy is deleted, never the original file.
			fileToUpload.delete();
		}
		else
		{
			UploadSizeManager.addUrl(item.getPhoto(), cloudDownloadUrl, desiredWidth);
		}

		// The cart receives whatever URL the loop produced, including null after failures.
		Cart.INSTANCE.replaceUrl(item, cloudDownloadUrl);

		return cloudDownloadUrl;
	}

	/**
	 * Wraps the file in a local Photo and a default print item. The item is put in processing
	 * because uploadFile retries only while it is there, and the finally block removes it.
	 */
	public static String uploadImage(File file)
	{
		Photo photo = new Photo(1000, "local://" + file.getAbsolutePath());
		photo.setAppId(APP.LOCAL, file.getAbsolutePath());
		PrintItem printItem = new PrintItem(photo, PrintProductManager.getDefault(PrintProduct.TYPE.print).getId(), 1);
		try
		{
			processing.add(printItem);
			return uploadImage(printItem);
		}
		catch (Throwable t)
		{
			Timber.e(ToolException.stack2string(t));
		}
		finally
		{
			processing.remove(printItem);
		}

		return null;
	}

	/**
	 * Example: with range 499 and a 1000-byte file the header is "bytes 500-999/1000", and the
	 * body skips the same 500 bytes and sends the remaining 500.
	 */
	static void uploadRange(PrintItem item, File file, String md5, String url, String mimeType, long range) throws IOException
	{
		long t0 = System.currentTimeMillis();
		String contentRange = "bytes " + (range + 1) + "-" + (file.length() - 1) + "/" + file.length();
		Timber.d("contentRange: " + contentRange);

		Request request = new Request.Builder()
				.url(url)
				.put(new UploadManager.CountingFileRequestBody(file, mimeType, new UploadManager.ProgressListener(item, file.length()), range))
				.header("Content-Range", contentRange)
				.build();

		Call call = client.newCall(request);
		calls.put(item, call);
		Response response = call.execute();
		if (!response.isSuccessful())
		{
			Util.closeQuietly(response.body());
			throw new IOException("Unexpected code " + response);
		}

		String responseString = response.body().string();
		Timber.d(response.code() + " : " + responseString);
		boolean sameMd5 = checkMd5Hash(responseString, md5);
		Timber.i("range file transfer done in: " + (System.currentTimeMillis() - t0) + " ms, sameMd5=" + sameMd5);
	}
	/**
	 * Wakes every thread waiting on mPauseLock; errors are logged and never thrown to the upload
	 * thread.
	 */
	static void wakeUi()
	{
		try
		{
			synchronized (mPauseLock)
			{
				mPauseLock.notifyAll();
			}
		}
		catch(Throwable t)
		{
			Timber.e(ToolException.stack2string(t));
		}
	}

	/**
	 * blocking upload
	 * @return uploaded url, or null on failure
	 */
	public static String uploadImage(PrintItem printItem)
	{
		// Non-local photos are persisted server-side from their largest version, and relative URLs
		// get the Config base prepended. Up to 3 attempts are made, waiting 3 s before the second
		// and 9 s before the third, and the source URL is returned if all fail.
		if(printItem.getPhoto().getApp() != APP.LOCAL)
		{
			String url = printItem.getPhoto().getVersionMax().getUrl();
			if (url.startsWith("/"))
				url = Config.getUrl() + url;
			int persistImageAttemptCount = 0;
			String persistedImageUrl = null;
			while (persistedImageUrl == null && persistImageAttemptCount++ < 3)
			{
				try
				{
					if (persistImageAttemptCount > 1)
						// sleep only on retry
						Thread.sleep((long) (1000 * Math.pow(3, persistImageAttemptCount - 1)));
					persistedImageUrl = RPC.getRpcService().persistImage(url);
					// For Google photos the persisted image is then downloaded with the source
					// URL.
					if (printItem.getPhoto().getApp() == APP.GOOGLE)
					{
						GooglePhotosConnectManager.downloadServerImage(persistedImageUrl, url);
					}
				}
				catch (Throwable t)
				{
					Timber.e(ToolException.stack2string(t));
				}
			}
			return persistedImageUrl != null ? persistedImageUrl : url;
		}
		else
		{
			long t00 = System.currentTimeMillis();

			File file = null;
			for (PhotoVersion version : printItem.getPhoto().getVersionSet())
			{
				// find local version
				if (version.getUrl().startsWith("local://"))
				{
					String path = version.getUrl().replaceAll("local://", "");
					file = new File(path);
					break;
				}
			}
			if (file == null)
			{
				String string = "No file created for " + printItem + ", " + printItem.getPhoto().getVersionSet();
				Timber.e(string);
				printItem.addError(string);
				return null;
			}

			// A missing or empty file is logged, recorded on the item and leads to null.
			if (file.exists() && file.length() > 0)
			{
				String cloudDownloadUrl = uploadFile(printItem, t00, file);
				return cloudDownloadUrl;
			}
			else
			{
				String string = "file no longer exists: " + file.getAbsolutePath();
				Timber.e(string);
				printItem.addError(string);
			}
		}

		return null;
	}
}
