/*
 * Uploads photos in the background for print orders. Static lists track each photo's state:
 * queued, processing, uploaded (with its URL) or failed. Two worker threads take photos from the
 * queue, upload them, and record the result. A checker thread stops the service once nothing has
 * been queued or processing for over 30 seconds. The static entry points start the service when it
 * isn't running and wake the waiting threads. Local files are posted as multipart with per-photo
 * progress, while other photos are persisted by URL through RPC.
 */
package com.quarera.android.service;


import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Utils;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadGaeService extends Service {


	private static final Logger LOG = LoggerFactory.getLogger(UploadGaeService.class);

	private static final int TTL_EMPTY = 30; // seconds
	private static final int NB_UPLOAD_THREADS = 2;

	/**
	 * Set true in onCreate and false by the idle check. Worker loops exit when it is false, and
	 * the static entry points read it to decide whether to start the service.
	 */
	static boolean running = false;
	/**
	 * Besides holding waiting photos, this list's monitor is the lock used whenever a photo moves
	 * between queue, processing, uploaded and failed.
	 */
	private static List<Photo> queue = Collections.synchronizedList(new ArrayList<Photo>());
	/**
	 * Holds photos whose upload returned null. Enqueueing the photo again removes it, and
	 * ensureQueuedOrUploaded moves the matching print items to the order's failed items.
	 */
	private static List<Photo> failed = Collections.synchronizedList(new ArrayList<Photo>());

	/**
	 * Entries are never removed here, so a photo that has been uploaded is never queued again.
	 */
	private static Map<Photo, String> uploaded = new ConcurrentHashMap<Photo, String>();
	/**
	 * The local upload retry loop runs only while its photo is in this list, so removing the photo
	 * here stops any further attempts.
	 */
	private static List<Photo> processing = Collections.synchronizedList(new ArrayList<Photo>());
	/**
	 * Holds the time the lists were first seen empty; 0 means they were not empty at the last
	 * check.
	 */
	static long lastEmpty = 0;
	static List<Thread> uploadThreads = new ArrayList<Thread>();

	/**
	 * The checker thread waits on this lock; wake and wakeUi notify it to end the 10 s wait early.
	 */
	private static final Object mPauseLock = new Object();

	/**
	 * Keeps the in-flight POST for each photo so cancelUpload can abort it.
	 */
	static Map<Photo, HttpPost> httpPosts = new ConcurrentHashMap<Photo, HttpPost>();
	/**
	 * Holds a percentage for each photo: 0 before upload info is fetched, 1 after, up to 99 during
	 * the transfer, and 100 once the server responds.
	 */
	static Map<Photo, Integer> progressStatuses = new ConcurrentHashMap<Photo, Integer>();
	static long lastNotification = 0;

	@Override
	public IBinder onBind(Intent intent) {
		LOG.debug("intent : " + intent);
		return null;
	}

	@Override
	public void onCreate() {
		LOG.debug("starting UploadGaeService");
		super.onCreate();
		running = true;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Workers are started from this thread, and they wait on their own Thread objects,
				// which wake notifies.
				synchronized (uploadThreads) {
					for (int i = 0; i < NB_UPLOAD_THREADS; i++) {
						Thread newThread = new Thread(new UploadRunnable());
						newThread.start();
						uploadThreads.add(newThread);
					}
				}
				Thread.currentThread().setName("UploadCheck-" + Thread.currentThread().getId());
				while (running) {
					try {
						if (Config.isDebug())
							LOG.debug("check tempo : " + new Date());

						// For example, if the lists are empty at checks at t=0, 10, 20, 30 and 40
						// s, only the check at 40 s exceeds 30000 ms and stops the service. The
						// check at 30 s does not, because the comparison is strict.
						if (queue.isEmpty() && processing.isEmpty()) {
							if (lastEmpty == 0)
								lastEmpty = System.currentTimeMillis();
							else if ((System.currentTimeMillis() - lastEmpty) > 30 * 1000) {
								LOG.debug("stopping service after " + TTL_EMPTY + " sec");
								lastEmpty = 0;
								// Clearing the flag also makes each worker leave its loop after
								// its current wait or upload.
								running = false;
								stopSelf();
							}
						} else {
							lastEmpty = 0;
						}
						try {
							synchronized (mPauseLock) {
								mPauseLock.wait(10000);
							}
						} catch (Throwable e) {
							LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
						}
					} catch (Throwable e) {
						LOG.error(ToolException.stack2string(e));
					}
				}

			}
		});
		t.start();

	}

	/**
	 * Averages progress over the order's photos: an uploaded photo counts 100, a photo with no
	 * status counts 0. For example, four photos with one uploaded, one at 50 and two unknown give
	 * 150 / 4 = 37.5. An empty order returns 0 without dividing.
	 */
	public static double getCurrentProgress(PrintOrderMulti po) {
		double totalProgress = 0;
		Collection<Photo> photos = po.getPrintItemPhotos();
		int nb = photos.size();
		if (nb > 0) {
			for (Photo photo : photos) {
				if (uploaded.containsKey(photo)) {
					totalProgress += 100;
					continue;
				}
				Integer photoProgress = progressStatuses.get(photo);
				if (photoProgress != null)
					totalProgress += photoProgress;
			}
			totalProgress /= nb;
			LOG.debug("total progress : " + totalProgress);
		}

		return totalProgress;
	}

	@Override
	public void onRebind(Intent intent) {
		LOG.debug("intent : " + intent);
		super.onRebind(intent);
	}

	public static void wakeUi() {
		try {
			synchronized (mPauseLock) {
				mPauseLock.notifyAll();
			}
		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	/**
	 * Does nothing while both queue and processing are empty. Otherwise it wakes the checker and
	 * every worker, so new work is picked up before the 10 s waits expire.
	 */
	public static void wake() {
		try {
			if (!queue.isEmpty() || !processing.isEmpty()) {
				if (!running) {
					Context context = Quarera.getAppContext();
					context.startService(new Intent(context, UploadGaeService.class));
				}
				synchronized (mPauseLock) {
					mPauseLock.notifyAll();
				}
				synchronized (uploadThreads) {
					for (Thread thread : uploadThreads) {
						synchronized (thread) {
							thread.notifyAll();
						}
					}
				}
			}
		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	public static void enqueue(Photo photo) {
		// QUARERA photos are never queued. ensureQueuedOrUploaded uses their own URL instead.
		if (photo == null || photo.getApp() == APP.QUARERA)
			return;
		// The service is started first so that workers exist to drain the queue.
		if (!running) {
			Context context = Quarera.getAppContext();
			context.startService(new Intent(context, UploadGaeService.class));
		}
		synchronized (queue) {
			// Adding the photo again clears its old failure, so getStatus stops reporting it as
			// failed.
			if (!queue.contains(photo) && !processing.contains(photo) && !uploaded.containsKey(photo)) {
				queue.add(photo);
				failed.remove(photo);
			}
		}
		wake();
	}

	/**
	 * Starts the service even when every photo is skipped.
	 */
	public static void enqueueAll(Collection<Photo> photoColl) {
		if (!running) {
			Context context = Quarera.getAppContext();
			context.startService(new Intent(context, UploadGaeService.class));
		}

		synchronized (queue) {
			for (Photo photo : photoColl) {
				if (photo.getApp() == APP.QUARERA)
					continue;
				if (!queue.contains(photo) && !processing.contains(photo) && !uploaded.containsKey(photo)) {
					queue.add(photo);
					failed.remove(photo);
				}
			}
		}
		wake();
	}

	public static void dequeue(Photo photo) {
		// Holding the queue lock stops a worker from moving the photo into processing between
		// cancelUpload's checks.
		synchronized (queue) {
			cancelUpload(photo);
		}
	}

	public static void dequeueAll(Collection<Photo> photoColl) {
		synchronized (queue) {
			for (Photo photo : photoColl)
				cancelUpload(photo);
		}
	}

	public static void clear() {
		synchronized (queue) {
			if (!queue.isEmpty()) {
				// The copy is needed because cancelUpload removes from the queue during iteration.
				// Only queued photos are cancelled; photos in processing are not.
				List<Photo> clone = new ArrayList<Photo>(queue);
				for (Photo photo : clone)
					cancelUpload(photo);
			}
		}
	}

	/**
	 * When a POST is aborted, execute throws in the worker, uploadImage returns null, and the
	 * worker then records the photo as failed.
	 */
	private static void cancelUpload(Photo photo) {
		try {
			if (queue.contains(photo) || processing.contains(photo)) {
				queue.remove(photo);
				processing.remove(photo);
				HttpPost post = httpPosts.get(photo);
				if (post != null) {
					httpPosts.remove(photo);
					LOG.warn("aborting upload of " + photo);
					post.abort();
				}
			}
		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	private static String getMimeType(String filePath) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
		}
		if (type == null) {
			LOG.warn("Could not find mime type of " + filePath + ", extension=" + extension);
			// Used when the extension is missing or unmapped.
			type = "image/jpeg";
		}
		return type;
	}

	/**
	 * Uploads synchronously on the caller's thread. The photo is put in processing because the
	 * local retry loop only runs while it is there, and it is removed in the finally block.
	 * Returns null on failure.
	 */
	public static String uploadImage(File file) {
		Photo photo = new Photo(1000, "local://" + file.getAbsolutePath());
		photo.setAppId(APP.LOCAL, file.getAbsolutePath());
		try {
			processing.add(photo);
			return uploadImage(photo);
		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		} finally {
			processing.remove(photo);
		}
		return null;
	}

	public static String getStatus(Photo photo) {
		// When a photo is in several lists, uploaded wins, then processing, then failed, then
		// queued.
		return uploaded.containsKey(photo) ? "uploaded"
				: (processing.contains(photo) ? "processing"
						: failed.contains(photo) ? "failed" : (queue.contains(photo) ? "queued" : "unknown"));
	}

	private static String uploadImage(Photo photo) {
		String uploadedUrl = null;
		if (photo.getApp() != APP.LOCAL) {
			// Makes up to 3 attempts, sleeping 3^retry seconds before each retry, so the delays
			// are 0, 3 and 9 s. A null result from persistImage also triggers a retry.
			int retry = 0;
			while ((uploadedUrl == null) && (retry < 3)) {
				try {
					if (retry > 0) {
						Double sec = Math.pow(3, retry);
						Thread.sleep((long) (sec * 1000));
					}
					String url = photo.getVersionMax().getUrl();
					// A relative URL is resolved against the configured server URL.
					if (url.startsWith("/"))
						url = Config.getUrl() + url;
					uploadedUrl = RPC.getRpcService().persistImage(url);
					retry++;
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
					retry++;
				}
			}
		} else {
			File fileToUpload = new File(photo.getVersionMax().getUrl().replaceAll("local://", ""));
			// The checksum and size let the server answer with an already-stored URL in element 0,
			// or a POST URL in element 1.
			String md5sum = Utils.getMD5Checksum(fileToUpload);

			progressStatuses.put(photo, 0);

			int retry = 0;
			String[] postRequest = null;
			while (postRequest == null && retry < 3) {
				try {
					if (retry > 0) {
						Double sec = Math.pow(3, retry);
						Thread.sleep((long) (sec * 1000));
					}
					postRequest = RPC.getRpcService().getUploadInfo(md5sum, fileToUpload.length());
					retry++;
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
					retry++;
				}
			}
			progressStatuses.put(photo, 1);

			if (postRequest == null) {
				uploadedUrl = null;
			} else if (postRequest[0] != null) { //already uploaded
				uploadedUrl = postRequest[0];
			} else {
				final String postUrl = postRequest[1];
				uploadedUrl = null;
				long start = System.currentTimeMillis();
				retry = 0;
				final DefaultHttpClient httpclient = new DefaultHttpClient();
				// cancelUpload removes the photo from processing, which ends this loop.
				while (ToolString.isBlank(uploadedUrl) && retry < 3 && processing.contains(photo)) {
					try {
						if (retry > 0) {
							Double sec = Math.pow(3, retry);
							Thread.sleep((long) (sec * 1000));
						}

						String mime = getMimeType(fileToUpload.getAbsolutePath());

						LOG.debug(fileToUpload + " : " + mime);
						final long length = fileToUpload.length();
						HttpPost httppost = new HttpPost(postUrl);
						CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, new ProgressListener() {
							int progress = 1;

							@Override
							public void transferred(long num) {
								// Bytes written are scaled to 0..99, so 100 is only set after the
								// response. For example, 1,000,000 of 2,000,000 bytes gives 49.
								// The counted bytes include the form parts, so the count can pass
								// the file length, and min caps the result at 99.
								int newProgress = (int) Math.min(99, ((num * 99) / length)); // 0..99
								if (newProgress > progress) {
									if (Config.isDebug())
										LOG.debug("newProgress : " + newProgress);
									progress = newProgress;
									progressStatuses.put(photo, progress);
									wakeUi();
									notifyProgress();
								}
							}
						});
						FileBody fileBody = new FileBody(fileToUpload, mime);
						reqEntity.addPart("fileMD5hash", new StringBody(Utils.getMD5Checksum(fileToUpload), "text/plain", Charset.forName("UTF-8")));
						reqEntity.addPart("filesize", new StringBody("" + fileToUpload.length(), "text/plain", Charset.forName("UTF-8")));
						reqEntity.addPart("image", fileBody);
						httppost.setEntity(reqEntity);

						// The POST is registered before execute so a cancel during the transfer
						// can abort it.
						httpPosts.put(photo, httppost);
						LOG.debug("uploading to " + postUrl + ", " + photo + ", size : " + fileToUpload.length() + ", retry : " + retry);
						HttpResponse response = httpclient.execute(httppost);

						HttpEntity resEntity = response.getEntity();

						// The response body is taken as the URL. If it does not parse as a URL,
						// the next line throws, and the catch resets the URL so the attempt counts
						// as failed.
						uploadedUrl = EntityUtils.toString(resEntity);
						progressStatuses.put(photo, 100);

						URL checkParsingUrl = new URL(uploadedUrl);
						long now = System.currentTimeMillis();

						long duration = Math.max(1, (now - start));
						// For example, 3,000,000 bytes in 1500 ms gives 2,000,000 bytes/s; max(1,
						// ...) avoids dividing by zero.
						long bw = (fileToUpload.length() * 1000) / duration;

						LOG.info("uploaded " + ToolString.formatFileSize(fileToUpload.length()) + " in " + ToolString.formatDuration(duration) + ", bw=" + ToolString.formatFileSize(bw) + "/s, url : " + checkParsingUrl + ", photo=" + photo);

					} catch (Throwable e) {
						uploadedUrl = null;
						LOG.error(e.getClass().getSimpleName() + " : " + e.getMessage());
					} finally {
						if (ToolString.isBlank(uploadedUrl)) {
							// For up to twelve hours after the start, check every five minutes
							// whether the server answers an echo before trying again.
							while (System.currentTimeMillis() - start < 12 * 60 * 60 * 1000) {
								// The server must echo back this exact timestamp string for the
								// network to count as available.
								String s = "" + System.currentTimeMillis();
								Thread netCheck = null;
								String textResponse = null;
								try {
									HttpGet http_get = new HttpGet(Config.getUrl() + "/echo?echo=" + s);
									HttpResponse response = httpclient.execute(http_get);
									HttpEntity resEntity = response.getEntity();
									textResponse = EntityUtils.toString(resEntity);
								} catch (Throwable e) {
									LOG.error(e.getClass().getSimpleName() + " : " + e.getMessage());
								}

								if (!s.equals(textResponse)) {
									// We have no network
									LOG.error("Network errors, pausing five minutes");
									try {
										netCheck = Thread.currentThread();
										synchronized (netCheck) {
											// The wait is on this worker's own Thread object, so
											// wake() can end the five-minute pause early.
											netCheck.wait(5 * 60 * 1000); // 5min
										}
									} catch (InterruptedException e) {
									}
								} else {
									// The network is back, so this failed attempt counts and the
									// outer loop retries after its backoff.
									retry++;
									break;
								}
							}
							// Once twelve hours have passed, each failed attempt still increases
							// the retry count, so the loop ends within three attempts.
							if (System.currentTimeMillis() - start >= 12 * 60 * 60 * 1000)
								retry++;
						}
					}
				}

				httpPosts.remove(photo);
				// Runs after every attempt has finished, whether it succeeded, failed or was
				// cancelled.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return uploadedUrl;
	}

	/**
	 * Only items without a URL are touched. Failed photos move to the order's failed items, and
	 * uploaded or QUARERA photos get their URL. Any other photo is enqueued. Returns true if the
	 * order changed.
	 */
	public static boolean ensureQueuedOrUploaded(PrintOrderMulti printOrder) {
		boolean changed = false;

		Iterator<PrintItem> itPrintItems = printOrder.getPrintItems().iterator();
		while (itPrintItems.hasNext()) {
			PrintItem printItem = itPrintItems.next();
			// Items that already have a URL are skipped, so the method can be called repeatedly.
			if (ToolString.isBlank(printItem.getUrl())) {
				Photo photo = printItem.getPhoto();
				if (failed.contains(photo)) {
					// Removing through the iterator lets the item move to the failed items during
					// the iteration.
					itPrintItems.remove();
					printOrder.addFailedPrintItem(printItem);
					changed = true;
				} else if (ToolString.isNotBlank(uploaded.get(photo)) || photo.getApp() == APP.QUARERA) {
					PrintProduct product = PrintProductManager.get(printItem.getProductId());
					float[] cropInfo = Cart.getCropInfo(photo, product);
					String newUrl = uploaded.get(photo);
					if (ToolString.isBlank(newUrl) && photo.getApp() == APP.QUARERA)
						newUrl = photo.getVersionMax().getUrl();
					// For example, a matching URL ending "?md5_hash=abc" with cropInfo {0.1, 0.2,
					// 0.9, 0.8} becomes "...&x1=0.1&y1=0.2&x2=0.9&y2=0.8". URLs on other hosts
					// keep no crop.
					if (cropInfo != null) {
						try {
							URL url = new URL(newUrl);
							if ((url.getHost().contains("pelredor.example") || url.getHost().contains(Config.HOSTNAME)) && url.getQuery().contains("md5_hash=")) {
								newUrl = url + "&x1=" + cropInfo[0] + "&y1=" + cropInfo[1] + "&x2=" + cropInfo[2] + "&y2=" + cropInfo[3];
								LOG.debug("new cropped url: " + newUrl);
							}
						} catch (Throwable e) {
							LOG.error(ToolException.stack2string(e));
						}
					}
					printItem.setUrl(newUrl);
					changed = true;
				} else {
					// Photos already queued or processing are left alone, so calling this again
					// does not queue them twice.
					if (!queue.contains(photo) && !processing.contains(photo))
						UploadGaeService.enqueue(photo);
				}
			}
		}

		return changed;
	}

	public interface ProgressListener {
		public void transferred(long num);
	}

	/**
	 * Counts the bytes written while the entity is streamed, reporting progress as the request
	 * body is sent.
	 */
	public static class CustomMultiPartEntity extends MultipartEntity {
		private final ProgressListener listener;

		public CustomMultiPartEntity(ProgressListener listener) {
			super();
			this.listener = listener;
		}

		public CustomMultiPartEntity(HttpMultipartMode mode, ProgressListener listener) {
			super(mode);
			this.listener = listener;
		}

		public CustomMultiPartEntity(HttpMultipartMode mode, String boundary, Charset charset, ProgressListener listener) {
			super(mode, boundary, charset);
			this.listener = listener;
		}

		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			super.writeTo(new CountingOutputStream(outstream, this.listener));
		}

		/**
		 * Reports the running total, not the increment, after each write. The block write forwards
		 * the whole array in one call and reports once.
		 */
		public static class CountingOutputStream extends FilterOutputStream {

			private final ProgressListener listener;
			private long transferred;

			public CountingOutputStream(OutputStream out, ProgressListener listener) {
				super(out);
				this.listener = listener;
				this.transferred = 0;
			}

			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				this.transferred += len;
				this.listener.transferred(this.transferred);
			}

			public void write(int b) throws IOException {
				out.write(b);
				this.transferred++;
				this.listener.transferred(this.transferred);
			}
		}

	}

	static void notifyProgress() {
		// Posts at most one "upload_progress" event per 400 ms, since every percentage step calls
		// this.
		if (System.currentTimeMillis() - lastNotification > 400) {
			lastNotification = System.currentTimeMillis();
			EventBus.getDefault().post("upload_progress");
		}
	}

	/**
	 * Each worker repeatedly takes the head of the queue, uploads it, and records the result,
	 * until running turns false.
	 */
	class UploadRunnable implements Runnable {
		@Override
		public void run() {
			Thread.currentThread().setName("Upload-" + Thread.currentThread().getId());
			while (running) {
				Photo photo = null;
				String uploadedUrl = null;
				try {
					synchronized (queue) {
						// The photo leaves the queue and enters processing under one lock, so it
						// is never in neither list.
						if (!queue.isEmpty()) {
							photo = queue.get(0);
							queue.remove(photo);
							processing.add(photo);
						}
					}

					if (photo != null) {
						uploadedUrl = uploadImage(photo);
					} else {
						Thread me = Thread.currentThread();
						synchronized (me) {
							// Waits up to 10 s on its own Thread object; wake() notifies it when
							// work arrives.
							me.wait(10000);
						}
					}
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				} finally {
					if (photo != null) {
						// A null URL, including after a cancel or an exception, leaves the photo
						// in failed.
						synchronized (queue) {
							processing.remove(photo);
							if (uploadedUrl != null) {
								uploaded.put(photo, uploadedUrl);
								wakeUi();
							} else {
								failed.add(photo);
							}
						}
						EventBus.getDefault().post("upload_processed");
					}
				}

			}

			// The worker removes itself so wake stops notifying a thread that has ended; onCreate
			// starts new workers.
			synchronized (uploadThreads) {
				uploadThreads.remove(Thread.currentThread());
			}
		}
	}

}
