/*
 * Sends JSON POSTs to the Walgreens photo print API to list products, find nearby stores, price a
 * coupon and place print orders. Each request body starts from createJsonObject, and each reply
 * goes through parseResponse, which turns the reply's "err" code into an exception. Store searches
 * also fill the App Engine search index "WalgreensStores", and the server queries that index when
 * a live search fails. postOrder cleans the order and resolves its coupon, then posts one API
 * order per product id.
 */
package com.quarera.common.services;

import com.google.appengine.api.search.Document;
import com.google.appengine.api.search.Field;
import com.google.appengine.api.search.GeoPoint;
import com.google.appengine.api.search.Index;
import com.google.appengine.api.search.IndexSpec;
import com.google.appengine.api.search.Query;
import com.google.appengine.api.search.QueryOptions;
import com.google.appengine.api.search.Results;
import com.google.appengine.api.search.ScoredDocument;
import com.google.appengine.api.search.SearchServiceFactory;
import com.google.appengine.api.search.SortExpression;
import com.google.appengine.api.search.SortOptions;
import com.google.web.bindery.autobean.shared.Splittable;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.Config;
import com.quarera.common.PictException;
import com.quarera.common.UserInputException;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.CustomCoupon;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.json.Walgreens;
import com.quarera.common.services.interfaces.AppWalgreensPrintService;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.server.factories.CACHE;
import com.quarera.server.factories.CMF;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;
import com.quarera.server.tool.ToolMail;
import com.quarera.server.tool.ToolOrder;
import com.quarera.server.tool.ToolStores;
import com.quarera.server.tool.ToolUser;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WalgreensService implements AppWalgreensPrintService {
	/**
	 * Endpoint paths are appended to URLBASE. The same path also labels the admin mails sent by
	 * parseResponse.
	 */
	private static final String API_PHOTO_COUPON = "/api/photo/coupon";
	private static final String API_PHOTO_ORDER = "/api/photo/order";
	private static final String API_PHOTO_PRICELIST = "/api/photo/pricelist";
	private static final String API_PHOTO_STORE_SEARCH = "/api/photo/storeSearch";
	/**
	 * Radius in meters for the cached-store fallback query, since the App Engine Search distance()
	 * function returns meters: 50 * 1000 means 50 km. MAX_DISTANCE + 1 is the sort default for
	 * documents that lack a location.
	 */
	private static final int MAX_DISTANCE = 50 * 1000;
	private static final Logger logger = LoggerFactory.getLogger(WalgreensService.class.getPackage().getName());
	/**
	 * Credentials are read from Config once, at class load. createJsonObject chooses among them by
	 * the os string.
	 */
	private static final String AFFID = Config.getProperty("walgreens.affid");
	private static final String API_KEY = Config.getProperty("walgreens.key");
	private static final String AFFID_IOS = Config.getProperty("walgreens.affid.ios");
	private static final String AFFID_IOS_CARD = Config.getProperty("walgreens.affid.ios_card");
	private static final String API_KEY_IOS = Config.getProperty("walgreens.key.ios");
	private static final String PUBLISHERID = Config.getProperty("walgreens.publisherid");
	private static final Walgreens.ENV env = Walgreens.ENV.valueOf(Config.getProperty("walgreens.environment"));
	/**
	 * The DEVELOPMENT environment selects the QA host. Every other environment value uses the
	 * production host.
	 */
	private static String URLBASE = env == Walgreens.ENV.DEVELOPMENT ? "https://services-qa.walgreens.com" : "https://services.walgreens.com";
	/**
	 * Maps API error codes from the "err" field to readable text for log, exception and mail
	 * messages. A code that is not listed shows as null in those messages.
	 */
	static final Map<String, String> errorTypes = new HashMap<String, String>();
	static {
		errorTypes.put("111", "For any Exception");
		errorTypes.put("112", "No matching url for AffId");
		errorTypes.put("143", "Exception in web service");
		errorTypes.put("500", "Affiliate ID is invalid");
		errorTypes.put("501", "Operation is not supported");
		errorTypes.put("502", "Error in getting Affiliate info");
		errorTypes.put("503", "Request not made in secure mode");
		errorTypes.put("504", "Session is not secure");
		errorTypes.put("505", "View is not found");
		errorTypes.put("506", "Service action is not found");
		errorTypes.put("507", "No mapping in droplet");
		errorTypes.put("508", "Required droplet parameter missing");
		errorTypes.put("510", "Webservice exception");
		errorTypes.put("511", "No mapping in droplet");
		errorTypes.put("512", "Required droplet parameter missing");
		errorTypes.put("513", "Token doesn\u2019t match");
		errorTypes.put("524", "exception in the findURLV2 service");
		errorTypes.put("527", "Affiliate notes exceeding more than 240 characters.");
		errorTypes.put("630", "Phone number is invalid");
		errorTypes.put("631", "Promise time is invalid");
		errorTypes.put("632", "Mandatory fields is null or Invalid Phone number");
		errorTypes.put("633", "Exception in Photo Order Service");
		errorTypes.put("634", "Order Not Placed");
		errorTypes.put("640", "Coupon code is invalid");
		errorTypes.put("650", "Store generic exception");
		errorTypes.put("651", "Invalid Search");
		errorTypes.put("652", "No Stores Available");
		errorTypes.put("653", "No Search Parameter Given");
		errorTypes.put("654", "Missing Product ID");
		errorTypes.put("655", "Error Execute the Service");
		errorTypes.put("656", "Coupon code missing");
		errorTypes.put("657", "Any other exception in Coupon Service");
		errorTypes.put("658", "No device info");
		errorTypes.put("659", "AffId, SourceId, and Vendor Id mismatch.");
		errorTypes.put("660", "Missing quantity");
		errorTypes.put("661", "coupon response is null from the Digital Photo API");
		errorTypes.put("663", "Coupon generic exception");
		errorTypes.put("664", "Probably too many urls");
		errorTypes.put("990", "Exception in the Product List Service");
		errorTypes.put("991", "No prod details available");
		errorTypes.put("2003", "credentials are invalid");
		errorTypes.put("2008", "Exception in Digital Photo API");
		errorTypes.put("2008", "Webservice exception");
		errorTypes.put("6002", "Order already Placed");
	}
	/**
	 * These codes count as bad user input. parseResponse wraps them in a UserInputException inside
	 * a RuntimeException and sends no admin mail.
	 */
	final static Set<String> userInputError = new HashSet<String>();
	static {
		userInputError.add("630");
		userInputError.add("632");
		userInputError.add("640");
	}
	/**
	 * parseResponse raises these codes as InvalidCoupon. applyCoupon swallows it, and postOrder
	 * turns it into a user input error.
	 */
	final static Set<String> couponError = new HashSet<String>();
	static {
		couponError.add("661");
		couponError.add("663");
	}
	private final HttpClient client;
	private final Walgreens transcoder;
	/**
	 * Three decimal places on latitude and longitude build the cache key for store indexing, so
	 * nearby points share one key. For example, 40.7126 and 40.7134 both format as 40.713.
	 */
	DecimalFormat df;
	public WalgreensService() {
		client = HttpClientFactory.createInstance(30.0);
		Walgreens.WalgreensJsonFactory factory = AutoBeanFactorySource.create(Walgreens.WalgreensJsonFactory.class);
		// Decodes JSON replies into Splittable trees and into Walgreens beans.
		transcoder = new Walgreens(factory);
		df = new DecimalFormat("0.000");
	}

	@Override
	public com.quarera.common.enums.APP getApp() {
		return com.quarera.common.enums.APP.WALGREENS;
	}

	/**
	 * Has no effect here. Every request depends only on the os string passed to each call.
	 */
	@Override
	public void setCurrentUser(UserAccount user) throws PictException {
	}

	/**
	 * Builds a PrintProduct from each entry of the reply's "Products" array, keeping only the id
	 * and size. Errors raised by parseResponse propagate to the caller.
	 */
	@Override
	public List<PrintProduct> getProducts(String os) {
		String url = URLBASE + API_PHOTO_PRICELIST;
		JSONObject obj = createJsonObject(os);
		obj.put("prodGroupId", "");
		obj.put("act", "photoProds");
		obj.put("view", "photoProdsJSON");
		String s = obj.toJSONString();
		String responsePOST = client.getResponsePOST(url, null, null, s);
		// The full exchange is logged only in test mode, with the API key masked.
		if (Config.isTest()) {
			logger.debug(url + "\n" + maskApiKey(s) + " : responsePOST : " + responsePOST);
		}
		// parseResponse throws on any API error, so the loop below runs only on a successful
		// reply.
		Splittable splittable = parseResponse(API_PHOTO_PRICELIST, s, responsePOST);
		Splittable products = splittable.get("Products");
		List<PrintProduct> asList = new ArrayList<PrintProduct>();
		for (int i = 0; i < products.size(); i++) {
			Walgreens.Product product = transcoder.decode(products.get(i), Walgreens.Product.class);
			PrintProduct printProduct = new PrintProduct(product.getProdId(), product.getProdSize());
			asList.add(printProduct);
		}
		return asList;
	}

	/**
	 * @param s
	 *            : orig request, for debug
	 * @param responsePOST
	 *            : orig response, for debug
	 */
	Splittable parseResponse(String url, String s, String responsePOST) {
		// Decodes the reply and checks its "err" field. A blank reply, or a non-blank code that is
		// neither a coupon nor a user input code, mails the admin and throws a RuntimeException
		// whose message is "Walgreens Error : code : text"; callers match on that message by
		// substring. The request is masked first, so every log line and mail below omits the API
		// key.
		s = maskApiKey(s);
		if (ToolString.isBlank(responsePOST)) {
			ToolMail.notifyAdmin(ToolMail.AdminNotifType.WalgreensError, url + " - empty response", new Date() + "\n" + s
					+ "\n\n" + responsePOST);
			throw new RuntimeException("Walgreens Error : empty response");
		}
		String error = null;
		try {
			Splittable splittable = transcoder.decode(responsePOST.trim());
			// A reply that lacks "err" is only warned about and is still returned as a success.
			if (splittable.isUndefined("err")) {
				logger.warn("err should be defined in : " + responsePOST);
			} else {
				error = splittable.get("err").asString();
				// A blank "err" means success. Checks run in order: coupon codes, then user input
				// codes, then the admin mail for everything else. For example, "631" reaches the
				// last throw with the message "Walgreens Error : 631 : Promise time is invalid",
				// which postOrder looks for.
				if (ToolString.isNotBlank(error)) {
					logger.warn(responsePOST + "\n" + s);
					if (couponError.contains(error)) {
						throw new InvalidCoupon(error, errorTypes.get(error));
					} else if (userInputError.contains(error)) {
						throw new RuntimeException(new UserInputException("Walgreens Error : " + error + " : "
								+ errorTypes.get(error)));
					}
					ToolMail.notifyAdmin(ToolMail.AdminNotifType.WalgreensError, url + " - " + error + " - "
							+ errorTypes.get(error), new Date() + "\n" + s + "\n\n" + responsePOST);
					throw new RuntimeException("Walgreens Error : " + error + " : " + errorTypes.get(error));
				}
			}
			return splittable;
		} catch (RuntimeException e) {
			if ("652".equals(error)) {
				logger.warn(e.getMessage() + "\n" + s + "\n" + responsePOST);
			} else if (e instanceof InvalidCoupon) {
				logger.warn("invalid coupon : " + s + "\n" + responsePOST);
			} else {
				logger.error("failed parsing : " + responsePOST);
			}
			throw e;
		}
	}

	JSONObject createJsonObject(String os) {
		// The os string selects the credentials. "IOS" and "IOS_CARD" each get their own affiliate
		// id, and any other value gets the default one. Only strings starting with "ANDROID" get
		// API_KEY, so "IOS_CARD" and unknown values use API_KEY_IOS.
		if (os == null) {
			throw new IllegalArgumentException("os should not be null");
		}
		JSONObject obj = new JSONObject();
		String affid_ = (os.equals("IOS")) ? AFFID_IOS : (os.equals("IOS_CARD")) ? AFFID_IOS_CARD : AFFID;
		// sourceId and affId carry the same value.
		obj.put("sourceId", affid_);
		obj.put("affId", affid_);
		obj.put("apiKey", os.startsWith("ANDROID") ? API_KEY : API_KEY_IOS);
		obj.put("devinf", Config.DEVICE_VERSION);
		obj.put("appver", Config.getAppVersion());
		return obj;
	}

	// hides the api key of a json request before it is logged or mailed
	static String maskApiKey(String request) {
		if (request == null) {
			return null;
		}
		// Replaces the value of every "apiKey" string field: {"apiKey":"k1","x":1} becomes
		// {"apiKey":"***","x":1}. The pattern expects no spaces around the colon, which matches
		// toJSONString output.
		return request.replaceAll("\"apiKey\":\"[^\"]*\"", "\"apiKey\":\"***\"");
	}

	/**
	 * Searches for stores near a point that can print the product. On the server, a rounded point
	 * not yet marked in the cache also stores each result as a search document. If the live call
	 * fails with anything other than 652, the server answers from that index instead. The error is
	 * rethrown only when no store is found either way.
	 */
	@Override
	public List<PrintStore> getStores(String os, String productId, double latitude, double longitude) {
		String url = URLBASE + API_PHOTO_STORE_SEARCH;
		List<Document> documents = null;
		String loc = null;
		try {
			// A failure in the cache lookup is logged and ignored. documents then stays null, so
			// nothing is indexed.
			loc = df.format(latitude) + "," + df.format(longitude);
			Long lastIndexUpdate = (Long) CMF.get(CACHE.WALGREEN_STORES_LAST_UPDATE, loc);
			// Indexing happens only on the server, and only for a key not yet marked in the cache,
			// so repeat searches at the same rounded point skip the index writes.
			if (Config.isServer() && lastIndexUpdate == null) {
				documents = new ArrayList<Document>();
			} else if (lastIndexUpdate != null) {
				logger.debug(loc + " already indexed "
						+ ToolString.formatDuration(System.currentTimeMillis() - lastIndexUpdate));
			}
		} catch (Throwable e) {
			logger.error(ToolException.stack2string(e));
		}
		JSONObject obj = createJsonObject(os);
		// A coordinate of exactly zero is sent as an empty string instead of "0.0".
		obj.put("lat", latitude == 0 ? "" : String.valueOf(latitude));
		obj.put("lng", longitude == 0 ? "" : String.valueOf(longitude));
		obj.put("addr", "");
		obj.put("addr2", "");
		obj.put("county", "");
		obj.put("prodId", productId);
		obj.put("qty", "1");
		obj.put("nxtPrev", "");
		obj.put("act", "photoStore");
		obj.put("view", "photoStoreJSON");
		Throwable exc = null;
		final List<PrintStore> stores = new ArrayList<PrintStore>();
		try {
			String s = obj.toJSONString();
			String responsePOST = client.getResponsePOST(url, null, null, s, 15.0);
			if (Config.isTest()) {
				logger.debug(maskApiKey(s) + " : responsePOST : " + responsePOST);
			}
			Splittable splittable = parseResponse(API_PHOTO_STORE_SEARCH, s, responsePOST);
			// A reply without "photoStoreAvail" yields an empty list, not an error.
			if (!splittable.isUndefined("photoStoreAvail")) {
				Splittable array = splittable.get("photoStoreAvail");
				for (int i = 0; i < array.size(); i++) {
					Walgreens.Store store = transcoder.decode(array.get(i), Walgreens.Store.class);
					stores.add(transcodeWalgreensStore(store));
					if (documents != null) {
						Document.Builder builder = Document.newBuilder();
						// The store number is the document id, so a later put of the same store
						// replaces its document.
						builder.setId(store.getStnm());
						builder.addField(Field.newBuilder().setName("stadd").setText(store.getStadd()));
						builder.addField(Field.newBuilder().setName("sttyp").setAtom(store.getSttyp()));
						builder.addField(Field.newBuilder().setName("stct").setText(store.getStct()));
						builder.addField(Field.newBuilder().setName("stst").setAtom(store.getStst()));
						builder.addField(Field.newBuilder().setName("stzp").setAtom(store.getStzp()));
						builder.addField(Field.newBuilder().setName("stph").setText(store.getStph()));
						// Coordinates arrive as strings. A value that is not numeric throws
						// NumberFormatException, which the outer catch handles.
						GeoPoint geopoint = new GeoPoint(Double.valueOf(store.getStlat()), Double.valueOf(store
								.getStlng()));
						builder.addField(Field.newBuilder().setName("store_location").setGeoPoint(geopoint));
						builder.addField(Field.newBuilder().setName("dateupdate").setDate(new Date()));
						Document build = builder.build();
						documents.add(build);
					}
				}
			}
			// The cache key is marked only after a successful index put, so a failed put lets the
			// next search at that point try indexing again.
			if (documents != null && !documents.isEmpty()) {
				try {
					IndexSpec indexSpec = IndexSpec.newBuilder().setName("WalgreensStores").build();
					Index index = SearchServiceFactory.getSearchService().getIndex(indexSpec);
					index.put(documents);
					logger.debug("indexed " + documents.size() + " stores : " + loc);
					CMF.put(CACHE.WALGREEN_STORES_LAST_UPDATE, loc, System.currentTimeMillis());
				} catch (Throwable e) {
					logger.error(ToolException.stack2string(e));
				}
			}
		} catch (Throwable e) {
			// Error 652 is matched by message text and treated as "no stores". exc stays null, so
			// the fallback is skipped and an empty list is returned.
			if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("652 : No Stores Available")) {
				logger.warn(e.getMessage());
			} else {
				exc = e;
				logger.error(ToolException.stack2string(e));
			}
		}
		// The fallback runs only on the server, after a real error with no stores found. It
		// returns up to 15 indexed stores within MAX_DISTANCE, nearest first.
		if (Config.isServer() && stores.isEmpty() && exc != null) {
			try {
				IndexSpec indexSpec = IndexSpec.newBuilder().setName("WalgreensStores").build();
				Index index = SearchServiceFactory.getSearchService().getIndex(indexSpec);
				// For latitude 40.7 and longitude -74.0, the filter reads distance(store_location,
				// geopoint(40.7, -74.0)) < 50000.
				String gp = "geopoint(" + latitude + ", " + longitude + ")";
				String filterGeo = "distance(store_location, " + gp + ") < " + MAX_DISTANCE;
				String exprStr = "distance(store_location, " + gp + ")";
				SortExpression sortExpr = SortExpression.newBuilder().setExpression(exprStr)
						.setDirection(SortExpression.SortDirection.ASCENDING).setDefaultValueNumeric(MAX_DISTANCE + 1)
						.build();
				// Build the SortOptions with 1 sort key
				SortOptions sortOptions = SortOptions.newBuilder().addSortExpression(sortExpr).build();
				// Build the QueryOptions
				QueryOptions options = QueryOptions.newBuilder().setLimit(15).setSortOptions(sortOptions).build();
				Query query = Query.newBuilder().setOptions(options).build(filterGeo);
				Results<ScoredDocument> results = index.search(query);
				for (ScoredDocument scoredDocument : results) {
					PrintStore printStore = transcodeStoreDocument(scoredDocument);
					stores.add(printStore);
				}
				logger.warn("returning " + stores.size() + " cached stores due to exception:\n"
						+ ToolException.stack2string(exc));
			} catch (Throwable e) {
				logger.error(ToolException.stack2string(e));
			}
		}
		// If the fallback found stores, they are returned and the error is dropped. Otherwise the
		// original error surfaces, wrapped when it is not a RuntimeException.
		if (stores.isEmpty() && exc != null) {
			if (exc instanceof RuntimeException) {
				throw (RuntimeException) exc;
			}
			throw new RuntimeException(exc);
		}
		return stores;
	}

	/**
	 * Asks the API to price nbPrints of a product with the coupon. Returns {subTotalPrice,
	 * totalOrderDiscount}, or null when the reply has no subtotal or the coupon gets a coupon
	 * error code. Other errors propagate from parseResponse.
	 */
	@Override
	public double[] applyCoupon(String os, String coupon, String productId, int nbPrints) {
		String url = URLBASE + API_PHOTO_COUPON;
		JSONObject obj = createJsonObject(os);
		obj.put("couponCode", coupon);
		obj.put("qty", String.valueOf(nbPrints));
		obj.put("prodId", productId);
		obj.put("act", "couponDisc");
		obj.put("view", "couponDiscJSON");
		String s = obj.toJSONString();
		String responsePOST = client.getResponsePOST(url, null, null, s, 15.0);
		logger.debug(maskApiKey(s) + "\nresponsePOST : " + responsePOST);
		try {
			Splittable splittable = parseResponse(API_PHOTO_COUPON, s, responsePOST);
			// Each amount may arrive as a JSON number or as a numeric string, so both forms are
			// read. For example, "4.99" becomes 4.99.
			if (!splittable.isUndefined("subTotalPrice")) {
				double subTotalPrice, totalOrderDiscount;
				if (splittable.get("subTotalPrice").isNumber()) {
					subTotalPrice = splittable.get("subTotalPrice").asNumber();
				} else {
					subTotalPrice = Double.valueOf(splittable.get("subTotalPrice").asString());
				}
				if (splittable.get("totalOrderDiscount").isNumber()) {
					totalOrderDiscount = splittable.get("totalOrderDiscount").asNumber();
				} else {
					totalOrderDiscount = Double.valueOf(splittable.get("totalOrderDiscount").asString());
				}
				return new double[] { subTotalPrice, totalOrderDiscount };
			}
		} catch (InvalidCoupon e) {
			logger.warn("Invalid coupon : " + coupon);
		}
		return null;
	}

	/**
	 * Validates and normalizes the order in place, resolves its coupon, then posts one API order
	 * per distinct product id. The returned object is the one passed in, now carrying the posted
	 * order ids and possibly a replaced email, promise time and real coupon.
	 */
	@Override
	public PrintOrderMulti postOrder(PrintOrderMulti printOrderMulti) {
		// Test-domain emails are rejected as user input before any network call is made.
		if (printOrderMulti.getEmail().endsWith("@test.com")) {
			throw new RuntimeException(new UserInputException("invalid email"));
		}
		List<PrintItem> printItems = printOrderMulti.getPrintItems();
		// Only the first 100 items are kept, and the extra ones are removed from the order's own
		// list. With 103 items, items 101 to 103 are dropped, and a stack trace is logged to show
		// the caller.
		if (printItems.size() > 100) {
			Iterator<PrintItem> iterator = printItems.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				PrintItem item = iterator.next();
				i++;
				if (i > 100) {
					logger.warn(" removing printItem #" + i + " : " + item);
					iterator.remove();
				}
			}
			logger.warn(ToolException.stack2string(new Exception()));
		}
		// A placeholder app email is replaced by one built from the user id, so such an order must
		// carry a user id.
		if (printOrderMulti.getEmail().contains("@photoapp.example")) {
			if (!ToolString.isNotBlank(printOrderMulti.getUserId())) {
				throw new RuntimeException(new UserInputException("invalid email"));
			}
			String email = "walgreens." + printOrderMulti.getUserId() + "@" + Config.getAppEmailDomain();
			logger.warn("replacing " + printOrderMulti.getEmail() + " by " + email + " on " + printOrderMulti);
			printOrderMulti.setEmail(email);
		}
		String url = URLBASE + API_PHOTO_ORDER;
		// Groups photo URLs by product id, keeping insertion order. Items with a blank or
		// malformed URL are skipped. If the same URL appears twice under one product, only its
		// last quantity is kept.
		Map<String, Map<String, Number>> map = new LinkedHashMap<String, Map<String, Number>>();
		for (PrintItem item : printItems) {
			if (ToolString.isNotBlank(item.getUrl())) {
				Map<String, Number> product = map.get(item.getProductId());
				if (product == null) {
					product = new LinkedHashMap<String, Number>();
					map.put(item.getProductId(), product);
				}
				try {
					new URL(item.getUrl());
					product.put(item.getUrl(), item.getQuantity());
				} catch (MalformedURLException e) {
					logger.warn("malformed url:" + item.getUrl());
				}
			}
		}
		// Fails when every item was skipped.
		if (map.isEmpty()) {
			throw new RuntimeException("No photos have been correctly uploaded");
		}
		// A supplied promise time is parsed in the store's time zone. It is cleared if it falls
		// before 8 AM (for example, 07:30 AM) or before the current time. A cleared or missing
		// time is filled by getPromiseDate in the posting loop. If parsing fails, the error is
		// logged and the time is kept as given.
		if (ToolString.isNotBlank(printOrderMulti.getPromiseTime())) {
			try {
				TimeZone timezone = TimeZone.getTimeZone(ToolStores.getTimezone(printOrderMulti.getStoreId()));
				SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
				dateFormat.setTimeZone(timezone);
				Date date = dateFormat.parse(printOrderMulti.getPromiseTime());
				Calendar cal = Calendar.getInstance(timezone);
				cal.setTime(date);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				logger.debug(timezone.getID() + ": promiseTime:" + printOrderMulti.getPromiseTime() + ", promiseDate:"
						+ date + ", hour:" + hour);
				// reject promise times during the night
				if (hour >= 0 && hour < 8) {
					logger.warn("invalid promise time, should not be during the night: "
							+ printOrderMulti.getPromiseTime());
					printOrderMulti.setPromiseTime(null);
				} else {
					Date currentTime = Calendar.getInstance(timezone).getTime();
					if (date.before(currentTime)) {
						logger.warn("invalid promise time, should not be in the past: "
								+ printOrderMulti.getPromiseTime() + " < " + currentTime);
						printOrderMulti.setPromiseTime(null);
					}
				}
			} catch (Throwable e) {
				logger.error(ToolException.stack2string(e));
			}
		}
		List<Action> newStatusActions = null;
		// if there is a coupon and a total
		if (printOrderMulti.getDiscountedTotal() != null
				&& ToolString.isNotBlank(printOrderMulti.getRequestedCoupon())) {
			// realCoupon ends up as one of four values: the mapped custom coupon, a custom coupon
			// with value 50 for an accepted referral code, null for a rejected referral code, or
			// the requested text unchanged.
			String realCoupon;
			// The code is lowercased and trimmed only for matching. An unrecognised code is sent
			// with its original case and spacing.
			final String requestedCoupon = printOrderMulti.getRequestedCoupon().toLowerCase(Locale.US).trim();
			// first check if its one of our coupons
			if (ToolOrder.getCustomCoupons().containsKey(requestedCoupon)) {
				realCoupon = ToolOrder.getCustomCoupons().get(requestedCoupon).getWalgreensCoupon();
				logger.debug("replacing " + requestedCoupon + " with real one: " + realCoupon);
			}
			// if not, it might be a referral code
			else if (requestedCoupon.matches("[a-z]{4}[0-9]{2}x") || requestedCoupon.matches("[a-z]{2}[0-9]{2}x")) {
				realCoupon = null;
				if (ToolString.isNotBlank(printOrderMulti.getUserId())) {
					User user = ToolUser.getPersistedUser(printOrderMulti.getUserId());
					if (user != null) {
						boolean convert = false;
						// A user whose acknowledged features include firstPrint cannot redeem a
						// referral code. Otherwise the code is accepted, and the referring user,
						// if found, gets a newly generated referral-done coupon added to their
						// features.
						if (requestedCoupon.matches("[a-z]{4}[0-9]{2}x")) {
							// a referral user should be converted only if
							// the user has not printed before
							if (user.getFeaturesAcknowledged().contains("firstPrint")) {
								logger.error("cannot convert referral code " + requestedCoupon
										+ ": already printed once");
							} else {
								convert = true;
								if (newStatusActions == null) {
									newStatusActions = new ArrayList<Action>();
								}
								User refUser = ToolUser.getUserByReferralCode(requestedCoupon);
								if (refUser != null) {
									String newReferralCoupon = ToolUser.generateRandomReferralDoneCoupon();
									newStatusActions.add(new Action(Action.TYPE.ADD, newReferralCoupon, User.class,
											User.FIELD.features, refUser.getId()));
								}
							}
						} else if (requestedCoupon.matches("[a-z]{2}[0-9]{2}x")) {
							// a referral done coupon is converted only if
							// the user's features don't contain it
							if (user.getFeatures().contains(requestedCoupon)) {
								logger.error("cannot convert referral code " + requestedCoupon
										+ ": already used coupon");
							} else {
								convert = true;
								if (newStatusActions == null) {
									newStatusActions = new ArrayList<Action>();
								}
								// add to the acknowledged
								newStatusActions.add(new Action(Action.TYPE.ADD, requestedCoupon, User.class,
										User.FIELD.featuresAcknowledged, user.getId()));
								// and remove from the normal ones
								newStatusActions.add(new Action(Action.TYPE.REMOVE, requestedCoupon, User.class,
										User.FIELD.features, user.getId()));
							}
						}
						// An accepted code uses the first custom coupon whose value is 50. If no
						// custom coupon has that value, realCoupon stays null and the order
						// carries no coupon.
						if (convert) {
							Iterator<CustomCoupon> it = ToolOrder.getCustomCoupons().values().iterator();
							while (it.hasNext()) {
								CustomCoupon coupon = it.next();
								if (coupon.getValue().intValue() == 50) {
									realCoupon = coupon.getWalgreensCoupon();
									logger.debug("replacing " + requestedCoupon + " with real one: " + realCoupon);
									break;
								}
							}
						}
					} else {
						logger.error("cannot convert referral code " + requestedCoupon + ": unknown user: "
								+ printOrderMulti.getUserId());
					}
				} else {
					logger.error("cannot convert referral code " + requestedCoupon + ": no user id");
				}
			} else {
				realCoupon = printOrderMulti.getRequestedCoupon();
			}
			printOrderMulti.setRealCoupon(realCoupon);
		}
		// A product is posted again, up to three times, when the reply lacks vendorOrderId or on
		// the order's first 631 error. The 631 count is kept on the order itself, so once one
		// retry has happened, a 631 on any later product throws.
		for (String productId : map.keySet()) {
			String postedOrderId = null;
			int tries = 0;
			while (postedOrderId == null && tries < 3) {
				tries++;
				JSONObject obj = createJsonObject(printOrderMulti.getOs());
				obj.put("firstName", cleanWalgreenName(printOrderMulti.getFirstName(), "f"));
				obj.put("lastName", cleanWalgreenName(printOrderMulti.getLastName(), "l"));
				obj.put("phone", printOrderMulti.getPhoneNumber());
				obj.put("email", printOrderMulti.getEmail());
				obj.put("storeNo", printOrderMulti.getStoreId());
				// A blank promise time gets a fresh one from getPromiseDate in the store's time
				// zone. This also refills the time after a 631 retry has cleared it.
				if (ToolString.isBlank(printOrderMulti.getPromiseTime())) {
					String promiseDate = getPromiseDate(ToolStores.getTimezone(printOrderMulti.getStoreId()));
					logger.info("setting new promiseDate " + promiseDate + " on order " + printOrderMulti);
					printOrderMulti.setPromiseTime(promiseDate);
				}
				obj.put("promiseTime", printOrderMulti.getPromiseTime());
				obj.put("prodId", productId);
				obj.put("publisherId", PUBLISHERID);
				if (ToolString.isNotBlank(printOrderMulti.getRealCoupon())) {
					obj.put("couponCode", printOrderMulti.getRealCoupon());
				}
				obj.put("act", "printPhoto");
				obj.put("view", "printPhotoJSON");
				// The order's own id goes into affNotes, which the API limits to 240 characters
				// (error 527).
				obj.put("affNotes", ""+printOrderMulti.getId());
				JSONArray array = new JSONArray();
				for (java.util.Map.Entry<String, Number> entry : map.get(productId).entrySet()) {
					JSONObject childObj = new JSONObject();
					childObj.put("url", entry.getKey());
					// Quantities are sent as integer strings, so 2 becomes "2".
					childObj.put("qty", String.valueOf(entry.getValue().intValue()));
					array.add(childObj);
				}
				obj.put("imageUrl", array);
				String s = obj.toJSONString();
				logger.debug(maskApiKey(s));
				try {
					String responsePOST = client.getResponsePOST(url, null, null, s);
					logger.info("responsePOST : " + responsePOST);
					Splittable splittable = parseResponse(API_PHOTO_ORDER, s, responsePOST);
					if (!splittable.isUndefined("vendorOrderId")) {
						postedOrderId = splittable.get("vendorOrderId").asString();
						printOrderMulti.getPostedOrderIds().add(postedOrderId);
						// With several products, every posted id is added to the list, while
						// setPosted receives each id in turn, so the last product's id is applied
						// last.
						printOrderMulti.setPosted(postedOrderId);
						printOrderMulti.setDatePosted(new Date());
					}
				} catch (InvalidCoupon e) {
					throw new RuntimeException(new UserInputException(e.getMessage()));
				} catch (RuntimeException e) {
					if (e.getMessage() != null && e.getMessage().contains("Walgreens Error : 631 : Promise time is invalid")) {
						if (printOrderMulti.getProcessingErrors() <= 0) {
							logger.warn(e.getMessage() + ", retrying one time\n" + printOrderMulti + " : " + printOrderMulti.getPromiseTime());
							printOrderMulti.setPromiseTime(null);
							printOrderMulti.addProcessingErrors();
						} else {
							throw e;
						}
					} else {
						throw e;
					}
				}
			}
		}
		// Referral updates are saved only if the order's status reads posted after the loop. The
		// user id is taken from the first action. A save failure is logged, and the order is still
		// returned.
		if (newStatusActions != null && !newStatusActions.isEmpty() && printOrderMulti.getStatus() == ORDER_STATUS.posted) {
			try {
				ToolUser.saveUser(newStatusActions.get(0).getId(0), newStatusActions);
			} catch (Throwable e) {
				logger.error(ToolException.stack2string(e));
			}
		}
		return printOrderMulti;
	}

	/**
	 * Reduces a name to ASCII letters and spaces. NFD splits accents off their letters so they can
	 * be dropped, hyphens become spaces, and everything else is removed. For example, "Zoë-Ann"
	 * becomes "Zoe Ann". A blank result, such as a name with no Latin letters, returns ifBlank
	 * instead.
	 */
	public static String cleanWalgreenName(String orig, String ifBlank) {
		String newName = null;
		try {
			newName = Normalizer.normalize(orig, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "")
					.replace("-", " ").replaceAll("[^a-zA-Z ]", "").trim();
		} catch (Throwable e) {
			logger.error(ToolException.stack2string(e));
		} finally {
			if (ToolString.isBlank(newName)) {
				logger.warn(orig + " could not be cleaned properly");
				newName = ifBlank;
			} else if (!orig.equals(newName)) {
				logger.debug("'" + orig + "' => '" + newName + "'");
			}
		}
		return newName;
	}

	/**
	 * Builds the app's store from an API store, parsing the coordinates from strings. A store type
	 * of "DR", in any case and trimmed, selects the alternative brand name; any other type gets
	 * the default name.
	 */
	public static PrintStore transcodeWalgreensStore(Walgreens.Store store) {
		PrintStore printStore = new PrintStore(store.getStnm(), Double.valueOf(store.getStlat()), Double.valueOf(store
				.getStlng()));
		printStore.setEstimatedPickupTime(store.getStpt());
		printStore.setAddress(store.getStadd());
		printStore.setCity(store.getStct());
		printStore.setZipCode(store.getStzp());
		printStore.setState(store.getStst());
		printStore.setPhone(store.getStph());
		if ("DR".equalsIgnoreCase(store.getSttyp().trim())) {
			printStore.setName("Duane Reade");
		} else {
			printStore.setName("Walgreens");
		}
		return printStore;
	}

	/**
	 * Rebuilds a store from a search document written by getStores, reading the same field names.
	 * getOnlyField expects each field exactly once. Pickup time is not stored in the document, so
	 * fallback stores have none.
	 */
	public static PrintStore transcodeStoreDocument(Document document) {
		GeoPoint geoPoint = document.getOnlyField("store_location").getGeoPoint();
		PrintStore printStore = new PrintStore(document.getId(), geoPoint.getLatitude(), geoPoint.getLongitude());
		printStore.setAddress(document.getOnlyField("stadd").getText());
		printStore.setCity(document.getOnlyField("stct").getText());
		printStore.setZipCode(document.getOnlyField("stzp").getAtom());
		printStore.setState(document.getOnlyField("stst").getAtom());
		printStore.setPhone(document.getOnlyField("stph").getText());
		if ("DR".equalsIgnoreCase(document.getOnlyField("sttyp").getAtom().trim())) {
			printStore.setName("Duane Reade");
		} else {
			printStore.setName("Walgreens");
		}
		return printStore;
	}

	/**
	 * Picks a pickup time from the current hour in the given zone. Before 9 AM it is 10 AM today;
	 * from 9 AM to before 8 PM it is one hour from now; later it is 10 AM tomorrow. Minutes carry
	 * over, so 14:20 gives 15:20, 07:40 gives 10:40, and 21:05 gives 10:05 the next day.
	 */
	public static Date getPromiseDatetime(String timezone) {
		TimeZone timeZone = TimeZone.getTimeZone(timezone);
		Calendar cal = Calendar.getInstance(timeZone);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		if (currentHour >= 0 && currentHour < 9) {
			cal.set(Calendar.HOUR_OF_DAY, 10);
		} else if (currentHour >= 9 && currentHour < 20) {
			cal.add(Calendar.HOUR_OF_DAY, 1);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, 10);
			cal.add(Calendar.DATE, 1);
		}
		return cal.getTime();
	}

	@Override
	public String getPromiseDate(String timezone) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
		return dateFormat.format(getPromiseDatetime(timezone));
	}

	/**
	 * 12-hour clock with an AM/PM marker in the US locale. It parses client promise times in
	 * postOrder and formats the generated ones.
	 */
	private static final String DATE_FORMAT = "MM-dd-yyyy hh:mm aaa";
	static SimpleDateFormat staticDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

	/**
	 * Uses the same hour rule as getPromiseDatetime, but in the JVM default time zone, formatted
	 * by the shared staticDateFormat.
	 */
	public static String getPromiseDate() {
		Calendar cal = Calendar.getInstance();
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		if (currentHour >= 0 && currentHour < 9) {
			cal.set(Calendar.HOUR_OF_DAY, 10);
		} else if (currentHour >= 9 && currentHour < 20) {
			cal.add(Calendar.HOUR_OF_DAY, 1);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, 10);
			cal.add(Calendar.DATE, 1);
		}
		String format = staticDateFormat.format(cal.getTime());
		return format;
	}

	/**
	 * Raised by parseResponse for coupon error codes. error holds the code and the message holds
	 * its text, so postOrder's UserInputException carries that text.
	 */
	class InvalidCoupon extends RuntimeException {
		private static final long serialVersionUID = 1L;
		String error;
		public InvalidCoupon(String error, String msg) {
			super(msg);
			this.error = error;
		}
	}
}
