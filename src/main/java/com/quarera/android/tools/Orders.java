/*
 * Keeps the app's print orders in one static in-memory list, mirrored to a private file named
 * orders and merged with server data. loadOrders fills the list once from the file. Each mutation
 * either replaces an equal order in place or appends it, then usually rewrites the file and posts
 * an EventBus event, either the order or the string refresh_orders. OrderService is woken when
 * orders still need sending, and those orders are exposed through getOrdersToPersistRemotely.
 */
package com.quarera.android.tools;


import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.quarera.android.Quarera;
import com.quarera.android.service.OrderService;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolException;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Orders {

	private final static Logger LOG = LoggerFactory.getLogger(Orders.class);

	private static final String ordersFileName = "orders";
	
	private final static List<PrintOrderMulti> orders = new ArrayList<PrintOrderMulti>();
	/**
	 * A live Guava filtered view over orders, not a copy. It always reflects the list's current
	 * contents, holding orders whose status comes before persisted in ORDER_STATUS order.
	 */
	private final static Collection<PrintOrderMulti> ordersToPersistRemotely = Collections2.filter(orders,
			new Predicate<PrintOrderMulti>() {
				@Override
				public boolean apply(PrintOrderMulti order) {
					return order.getStatus().ordinal() < ORDER_STATUS.persisted.ordinal();
				}
	});
	private static boolean loaded = false;

	public static void loadOrders() {
		// After the first call the file is not read again; later calls only wake OrderService if
		// unsent orders remain.
		if (loaded) {
			if (!ordersToPersistRemotely.isEmpty()) {
				OrderService.wake();
			}
			return;
		}
		// Set before the background read starts, so a second call made during loading goes
		// straight to the wake check.
		loaded = true;
		BackgroundExecutor.execute(new Runnable() { public void run() {
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(Quarera.getAppContext().openFileInput(ordersFileName));
				List<PrintOrderMulti> persisted = (List<PrintOrderMulti>)ois.readObject();
				boolean toPersistRemotely = false;
				if (persisted != null) {
					for (PrintOrderMulti order : persisted) {
						// Orders already in memory, compared by equals, are kept in place of their
						// persisted copies.
						if (!orders.contains(order)) {
							orders.add(order);
							if (order.getStatus().ordinal() < ORDER_STATUS.persisted.ordinal())
								toPersistRemotely = true;
						}
					}
					if (toPersistRemotely) {
						OrderService.wake();
					}
				}
			} catch (FileNotFoundException e) {
				// A missing file just means nothing has been saved yet.
				LOG.debug("no file "+ordersFileName+" persisted");
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			} finally {
				IOUtils.closeQuietly(ois);
			}
		}});
	}

	public static void persistSubmittedOrders() {
		// Copied on the caller's thread so the background write sees a fixed list; the whole list
		// overwrites the file each time.
		final List<PrintOrderMulti> snapshot = new ArrayList<PrintOrderMulti>(orders);
		BackgroundExecutor.execute(new Runnable() { public void run() {
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(Quarera.getAppContext().openFileOutput(ordersFileName, Activity.MODE_PRIVATE));
				oos.writeObject(snapshot);
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			} finally {
				IOUtils.closeQuietly(oos);
				// Posted in finally, so listeners refresh even when the write fails.
				EventBus.getDefault().post("refresh_orders");
			}
		}});
	}

	public static Collection<PrintOrderMulti> getOrdersToPersistRemotely() {
		return ordersToPersistRemotely;
	}

	public static void submitOrder(PrintOrderMulti order) {
		if (!orders.contains(order))
			orders.add(order);
		// Resets the submission error count on every submit, including when an order already in
		// the list is submitted again.
		order.setNbSubmissionError(0);
		persistSubmittedOrders();
		OrderService.wake();
	}

	/**
	 * Replaces the order at the old copy's position, and only when both carry the same id; unlike
	 * updateCachedOrder, it does not rewrite the file.
	 */
	public static void update(PrintOrderMulti orderFromService, PrintOrderMulti order) {
		if (!orderFromService.getId().equals(order.getId())) {
			LOG.warn("Not the same order: "+orderFromService+" and "+order);
			return;
		}
		int indexOf = orders.indexOf(orderFromService);
		if (indexOf >= 0) {
			orders.remove(indexOf);
			orders.add(indexOf, order);
		} else {
			orders.add(order);
		}
		EventBus.getDefault().post(order);
	}

	public static List<PrintOrderMulti> getOrders() {
		return new ArrayList<PrintOrderMulti>(orders);
	}
	
	public static boolean shouldRefresh() {
		// True once more than an hour (3,600,000 ms) has passed since the last successful
		// getFreshOrders.
		return System.currentTimeMillis() - Utils.getLongProperty("lastOrdersRefresh") > 3600000L;
	}

	public static List<PrintOrderMulti> getFreshOrders() {
		try {
			// A null argument requests all orders. Returned orders replace equal cached ones or
			// are appended, and cached orders missing from the reply stay. On a null reply or an
			// error, the cached list is returned unchanged.
			List<PrintOrderMulti> freshOrders = RPC.getRpcService().getOrders(null);
			if (freshOrders != null) {
				Utils.setLongProperty("lastOrdersRefresh", System.currentTimeMillis());
				for (PrintOrderMulti order : freshOrders) {
					int indexOf = orders.indexOf(order);
					if (indexOf >= 0) {
						orders.remove(indexOf);
						orders.add(indexOf, order);
					} else {
						orders.add(order);
					}
				}
				EventBus.getDefault().post("refresh_orders");
			} else {
				LOG.warn("freshOrders is null");
			}
		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
		return new ArrayList<PrintOrderMulti>(orders);
	}

	public static void refreshOrder(final String orderId) {
		BackgroundExecutor.execute(new Runnable() { public void run() {
			try {
				LOG.debug("refreshing orderId "+orderId);
				final List<PrintOrderMulti> freshOrders = RPC.getRpcService().getOrders(Lists.newArrayList(orderId));
				if (freshOrders != null) {
					// The merge is posted to the main looper, so the list changes and events are
					// posted on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
						for (PrintOrderMulti order : freshOrders) {
							updateCachedOrder(order);
						}
					}});
				} else {
					LOG.warn("freshOrders is null");
				}
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}			
		}});
	}

	public static void updateCachedOrder(PrintOrderMulti order) {
		int indexOf = orders.indexOf(order);
		if (indexOf >= 0) {
			orders.remove(indexOf);
			orders.add(indexOf, order);
		} else {
			orders.add(order);
		}
		persistSubmittedOrders();
		EventBus.getDefault().post(order);
	}

	public static void remove(PrintOrderMulti order) {
		orders.remove(order);
		persistSubmittedOrders();
		EventBus.getDefault().post("refresh_orders");
	}

}
