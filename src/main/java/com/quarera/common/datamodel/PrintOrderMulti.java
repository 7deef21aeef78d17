/*
 * A serializable print order that keeps a customer's print items, the partner orders it is split
 * into, its status history and its money totals. Items come either from the printItems list or,
 * for older records, from productUrlQuantities (product id to photo URL to quantity), which
 * getPrintItems and getQuantitiesByProductId turn into PrintItem objects on first use. Partner
 * submissions are tracked twice, as postedOrderIds strings and as PartnerOrder objects;
 * ensurePartnerOrders rebuilds the objects from the strings, and setStatus(String, ORDER_STATUS)
 * folds the partner statuses back into the order status. Status, partner and country are stored as
 * strings and parsed by their getters, and each status change appends the old name to
 * previousStatuses. The total is computed from PrintProductManager prices and cached in total once
 * the order reaches persisted.
 */
package com.quarera.common.datamodel;

import com.google.appengine.api.datastore.Text;
import com.quarera.android.PickupPartnerManager;
import com.quarera.chroma.tools.ToolGCS;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COUNTRY;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.enums.PARTNER;
import com.quarera.common.interfaces.HasDateCreation;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.tools.Config;

import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PrintOrderMulti implements Serializable, HasDateCreation, Thumbable {

	/**
	 * Message prefix for the IllegalArgumentException that getPartnerOrder throws when no partner
	 * order has the given id.
	 */
	public static final String CANNOT_FIND_ORDER_WITH_POSTED_ORDER_ID = "Cannot find order with postedOrderId : ";
	
	/**
	 * Widths of the extra photo versions that getQuantitiesByProductId builds for legacy URLs
	 * ToolGCS recognises; each version is the URL plus "&maxsize=" and the size.
	 */
	public static final List<Integer> SUPPORTED_SIZE = Arrays.asList(new Integer[]{512, 1024, 1600});
	/**
	 * Per-item copy cap applied by limitQuantities; NB_MAX_PER_ORDER below is the item-count cap
	 * applied in the same pass.
	 */
	public static final int NB_MAX_PER_ITEM = 20;
	private static final int NB_MAX_PER_ORDER = 200;
	private static final long serialVersionUID = 2840271266229802304L;
	/**
	 * Appended to every URL that getThumbnail returns, whether it is the stored thumbnail or the
	 * generated fallback.
	 */
	private static final String WHITE_BG_PARAM = "&out=PNG";

	/**
	 * Submission retry state: setNbSubmissionError stores the count and stamps lastRetrySubmission
	 * with the current time, and getWaitUntilSubmission reads both; null reads as 0 in both
	 * getters.
	 */
	private Integer nbSubmissionError;
	private Long lastRetrySubmission;
	/**
	 * Counter bumped by addProcessingErrors; null means zero and is replaced by 0 on the first
	 * increment.
	 */
	private Integer processingErrors;
	private String promiseTime;
	/**
	 * Holds a PARTNER constant name; getPartner upper-cases it in place and falls back to
	 * PickupPartnerManager when it is null.
	 */
	private String partner;
	private Date dateCreation;
	private Date dateReady;
	private Date datePosted;
	private Date datePaid;
	private String email;
	private String userId;
	private String googAid;
	private String os;
	private Integer appVersionCode;
	private String coupon;
	private String id;
	/**
	 * Name of an ORDER_STATUS constant; getStatus maps null or an unknown name to undefined, and
	 * setStatus moves the old name into previousStatuses.
	 */
	private String status;
	private String firstName;
	private String lastName; 
	private String phoneNumber;
	private String deviceId;
	private String storeId;
	private String retailerId;
	private ShippingInfo shippingInfo;
	/**
	 * When set, getPaidTotal returns it instead of getTotal and getDiscountPercentage measures the
	 * discount against it; setFreePrints clears it.
	 */
	private Double discountedTotal;
	private Double commission;
	/**
	 * Cached result of computeTotal; getTotal recomputes it while it is null, not positive, or the
	 * status is before persisted, and setFreePrints clears it.
	 */
	private Double total;
	/**
	 * App Engine datastore Text wrapper, unwrapped by getOtherInfo; paymentToken is held the same
	 * way.
	 */
	private Text otherInfo;
	private PrintStore storeInfos;
	private Text paymentToken;
	private Integer errorCode;
	private String errorMessage;
	private Boolean freePrints;
	private Boolean freeShipping;
	/**
	 * Names of the statuses the order has left, oldest first; getPreviousStatus reads the last
	 * entry and hadStatus searches all of them.
	 */
	private List<String> previousStatuses;
	private String thumbnail;
	private String deviceToken;
	private Integer rating;
	private String ratingComment ;
	private String realCoupon;
	private String appPackageName;
	private String market;
	private String title;
	private String prechargedAmount;
	private Double paidAmount;
	/**
	 * Items whose photos failed, added once each by addFailedPrintItem and checked by isFailed;
	 * getDirectUrl falls back to the first of them.
	 */
	private List<PrintItem> failedPrintItems;
	private Map<String, PrintProduct> productsInfos;


	/**
	 * Legacy item source: product id mapped to photo URL mapped to quantity.
	 * getQuantitiesByProductId converts it into printItems and sets it to null, while
	 * getPrintItems converts it without clearing it.
	 */
	private Map<String, Map<String, Number>> productUrlQuantities;
	private List<PrintItem> printItems;
	/**
	 * Kept in step with partnerOrders by addPartnerOrder and updateTempOrderId; when partnerOrders
	 * is null, ensurePartnerOrders rebuilds it from these ids.
	 */
	private List<String> postedOrderIds;
	/**
	 * One entry per partner submission; setStatus(String, ORDER_STATUS) updates one entry and
	 * derives the order status from all of them.
	 */
	private List<PartnerOrder> partnerOrders;
	private String country ;

	private Set<PrintProduct.TYPE> orderTypes = new HashSet<PrintProduct.TYPE>();

	private List<PrintItem> customItems = new ArrayList<PrintItem>();

	private String impactClickId;


	/**
	 * Codes stored in errorCode by the setFailed and setFailedPermanently variants; CANCELED is
	 * the code cancelLocally sets and isCanceled tests.
	 */
	public static class ERROR {

		public static final int FAILED_UPLOADS = 905;
		public static final int INVALID_SERVER_RESPONSE = 908;
		public static final int UPLOAD_DATE_EXPIRED = 906;
		public static final int ORDER_ALREADY_PROCESSED = 907;
		public static final int TOO_MANY_RETRIES  = 902;
		public static final int PWINTY_REORDER = 930;
		public static final int MPIX_REORDER = 931;

		public static final int WRONG_PRODUCT_ID = 932;
		public static final int STORE_CLOSED_PERMANTENTLY = 950;
		public static final int STORE_CLOSED_TEMPORARILY = 951;
		public static final int PRODUCT_NOT_SUPPORTED = 952;
		public static final int OVERSIZED_ORDER = 1100;
		public static final int EMPTY_ORDER = 1101;
		public static final int VALIDATION= 904;
		public static final int BLOCKED= 901;
		public static final int SUSPICIOUS= 903;
		public static final int INVALID_COUPON = 1200;
		public static final int USER_INPUT = 1300;
		public static final int CARD_CHARGE = 920;
		public static final int OTHER = 2000;


		public static final int CANCELED = 11;
	}

	/**
	 * Leaves every field at its default, so status is null and getStatus reports undefined until a
	 * status is set.
	 */
	protected PrintOrderMulti() {}

	private boolean isMock(){
		return "Mock".equals(partner);
	}

	private void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	
	public void addFailedPrintItem(PrintItem item){
		// The list is created on first use, and an item already present by equals is ignored, so
		// repeated failures of one item are recorded once.
		if(failedPrintItems == null){
			failedPrintItems = new ArrayList<PrintItem>();
		}
		if(!failedPrintItems.contains(item)){
			failedPrintItems.add(item);
		}
	}

	public PartnerOrder addPartnerOrder(String postedOrderId, Collection<PrintItem> printItems1) {
		// partner is checked as the raw field, so getPartner's PickupPartnerManager fallback does
		// not apply here and an order with no partner stored is rejected.
		if (partner == null || ToolString.isBlank(postedOrderId)) {
			throw new IllegalArgumentException("partner and postedOrderId must not be null");
		}
		// Built first so ids that exist only in postedOrderIds are already PartnerOrder objects
		// when duplicates are checked.
		ensurePartnerOrders();
		for (PartnerOrder o : partnerOrders) {
			if (o.getPartner() == getPartner() && o.getPostedOrderId().equals(postedOrderId)) {
				System.err.println(postedOrderId + " already in partnerOrders");
				// An existing match is returned as is: the given items are not re-tagged with the
				// id and postedOrderIds is left unchanged.
				return o;
			}
		}
		
		PartnerOrder ret = new PartnerOrder(getPartner(), postedOrderId);
		partnerOrders.add(ret);

		if(postedOrderIds == null){
			postedOrderIds = new ArrayList<String>();
		}
		if(!postedOrderIds.contains(postedOrderId)){
			postedOrderIds.add(postedOrderId);
		}
		
		// Each item records the posted id; this tagging happens only when a new partner order was
		// created.
		for (PrintItem item : printItems1) {
			item.setPostedOrderId(postedOrderId);
		}
		return ret;
	}

	public PrintItem addPrintItem(Photo photo, PrintProduct printProduct, Integer numberOfCopies){
		// A null photo adds nothing and returns null.
		if(photo == null){
			return null;
		}

		ensurePrintItems();
		// Matches on the photo alone, so the first item holding the photo is updated in place
		// whatever its product; a null count or null product leaves that attribute unchanged.
		for(PrintItem printItem : printItems){
			if(printItem.getPhoto().equals(photo)){
				if(numberOfCopies != null){
					printItem.setQuantity(numberOfCopies);
				}
				if(printProduct != null){
					printItem.setProductId(printProduct);
				}
				return printItem;
			}
		}

		// With no match, a null count creates nothing and returns null; otherwise the new item
		// uses the given product, or PRINT_4X6 by default, and goes at the end.
		if(numberOfCopies != null){
			String productId = printProduct == null? ProductId.PRINT_4X6.getId() : printProduct.getId();
			PrintItem ret = new PrintItem(photo, productId, numberOfCopies);
			printItems.add(ret);
			return ret;
		}
		return null;
	}

	/**
	 * Inserts a single copy of photo right after the item holding afterThis
	 */
	public PrintItem addPrintItemAfter(Photo photo, PrintProduct printProduct, Photo afterThis){
		if(photo == null){
			return null;
		}

		ensurePrintItems();
		// Only an item with the same photo and product id is reused, and its quantity is reset to
		// 1 rather than incremented; with a null product no lookup happens and a new 4x6 item is
		// always inserted.
		if(printProduct != null){
			for(PrintItem printItem : printItems){
				if(printItem.getPhoto().equals(photo) && printItem.getProductId().equals(printProduct.getId())){
					printItem.setQuantity(1);
					return printItem;
				}
			}
		}

		String productId = printProduct == null? ProductId.PRINT_4X6.getId() : printProduct.getId();
		PrintItem ret = new PrintItem(photo, productId, 1);

		// index counts one past each item scanned, so it ends one past the position of afterThis.
		// Example: items [a, b, c] with afterThis b break at b with index 2, so the new item lands
		// between b and c; with no match index ends at 4 and Math.min turns it into 3, the end.
		int index = 1;
		Iterator<PrintItem> iterator = printItems.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getPhoto().equals(afterThis)){
				break;
			}
			index++;
		}
		
		// appended at the end when afterThis is not in the order
		printItems.add(Math.min(index, printItems.size()), ret);
		
		return ret;
	}

	public PrintItem addPrintItemNewSize(Photo photo, PrintProduct printProduct, Integer numberOfCopies){
		if(photo == null){
			return null;
		}

		ensurePrintItems();
		// Matching on photo and product id lets one photo hold an item per product, unlike
		// addPrintItem; a null product skips the lookup, so a new 4x6 item is added even if one
		// already exists for the photo.
		if(printProduct != null){
			for(PrintItem printItem : printItems){
				if(printItem.getPhoto().equals(photo) && printItem.getProductId().equals(printProduct.getId())){
					if(numberOfCopies != null){
						printItem.setQuantity(numberOfCopies);
					}
					return printItem;
				}
			}
		}

		// With no match and a null count nothing is created and null is returned.
		if(numberOfCopies != null){
			String productId = printProduct == null? ProductId.PRINT_4X6.getId() : printProduct.getId();
			PrintItem ret = new PrintItem(photo, productId, numberOfCopies);
			printItems.add(ret);
			return ret;
		}
		return null;
	}


	public void addProcessingErrors() {
		// A null counter is set to 0 before the increment, so the first call leaves it at 1.
		if(processingErrors == null){
			resetProcessingErrors();
		}
		processingErrors++;
	}


	public PartnerOrder addTempPartnerOrder(Collection<PrintItem> printItems1) {
		// The id joins "temp_", the absolute hash of the order id and the characters of the
		// current time in ms after its first eight, so it is not guaranteed unique.
		// updateTempOrderId later swaps it for the partner's id.
		String currentTimeMillis = String.valueOf(System.currentTimeMillis());
		String postedOrderIdNotUnique =  "temp_" + Math.abs(getId().hashCode()) + "_" + currentTimeMillis.substring(8);
			
		return addPartnerOrder(postedOrderIdNotUnique, printItems1);
	}


	public boolean canBeCanceled() {
		// Home-delivery orders are never cancelable here; other orders are cancelable only while
		// in one of the listed statuses.
		return !isHomeDelivery() && 
					(
					getStatus() == ORDER_STATUS.created || 
					getStatus() == ORDER_STATUS.validated_locally || 
					getStatus() == ORDER_STATUS.persisted ||
					getStatus() == ORDER_STATUS.posted || getStatus() == ORDER_STATUS.received ||getStatus() == ORDER_STATUS.downloaded);
	}


	public void cancelLocally() {
		// Leaves the order in failed_permanently with code CANCELED, the exact pair isCanceled
		// checks; errorMessage is not changed.
		setStatus(ORDER_STATUS.failed_permanently);
		setErrorCode(ERROR.CANCELED);
	}

	public double computeTotal(){
		
		// Goes through getQuantitiesByProductId so legacy productUrlQuantities are converted
		// first. Example: quantities {p1: 10, p2: 2} with unit prices 0.30 and 5.00 give 10 × 0.30
		// + 2 × 5.00 = 13.0.
		HashMap<String, Number> quantitiesByProductId = getQuantitiesByProductId();
		double totalOrder = 0;
		for (String productId: quantitiesByProductId.keySet()) {
			Number quantity = quantitiesByProductId.get(productId);
			totalOrder += PrintProductManager.get(productId).getPrice() * quantity.doubleValue();
		}
	
		return totalOrder;
	}
	
	public void ensurePartnerOrders() {
		// Rebuilds only when the list is null; each id in postedOrderIds becomes a PartnerOrder
		// for the current partner carrying the order's current status.
		if (partnerOrders == null) {
			partnerOrders = new ArrayList<PartnerOrder>();
			if (postedOrderIds != null) {
				for(String postedOrderId : postedOrderIds){
					PartnerOrder partnerOrder = new PartnerOrder(getPartner(), postedOrderId);
					partnerOrder.setStatus(getStatus());
					partnerOrders.add(partnerOrder);
				}
			}
		}
	}
	
	
	protected void ensurePrintItems(){
		if(printItems == null){
			printItems = new ArrayList<PrintItem>();
		}
	}
	
	/**
	 * 
	 * @param obj
	 * @return true if obj is instance of PrintOrderMulti and has the same id
	 * false otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality is by id when the other object is a PrintOrderMulti with an id, so an order
		// without an id never equals one that has an id; when the other id is null it falls back
		// to identity. hashCode follows the same rule.
		return (obj instanceof PrintOrderMulti && ((PrintOrderMulti) obj).id != null) ?
						((PrintOrderMulti) obj).id.equals(this.id) : super.equals(obj);
	}
		               
	/**
	 * @return the appPackageName
	 */
	public String getAppPackageName() {
		return appPackageName;
	}

	
	public Integer getAppVersionCode() {
		// A null version code reads as 0, the value getShippingCost passes on.
		return appVersionCode == null? 0 : appVersionCode;
	}


	public HashSet<PrintItem> getBooks() {
		// getBooks and the other get* collectors return new HashSets built from getPrintItems, so
		// they have no order, items equal by PrintItem.equals appear once, and adding or removing
		// elements does not change the order.
		HashSet<PrintItem> res = new HashSet<PrintItem>();
		for(PrintItem item : getPrintItems()){
			if(item.isBook()){
				res.add(item);
			}
		}
		return res;
	}


	public Collection<PrintItem> getCanvas(){
		HashSet<PrintItem> res = new HashSet<PrintItem>();
		for(PrintItem item : getPrintItems()){
			if(item.isCanvas()){
				res.add(item);
			}
		}
		return res;
	}

	
	public Collection<PrintItem> getCards() {
		HashSet<PrintItem> res = new HashSet<PrintItem>();
		for(PrintItem item : getPrintItems()){
			if(item.isCard()){
				res.add(item);
			}
		}
		return res;
	}

	/**
	 * 
	 * @return the commission
	 */
	public Double getCommission() {
		return commission;
	}
	
	public COUNTRY getCountry() {
		// Looks up the lower-case name that setCountry and the constructor store.
		return COUNTRY.get(country);
	}
	
	@Override
	public Date getDateCreation() {
		return dateCreation;
	}

	public Date getDatePaid() {
		return datePaid;
	}

	public Date getDatePosted() {
		return datePosted;
	}
	
	public Date getDateReady() {
		return dateReady;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	@Override
	public String getDirectUrl(int width, int height){
		// The thumbnail URL comes from the first item's photo, then the first failed item's photo,
		// then the default photo.
		if(printItems != null && !printItems.isEmpty()){
			return printItems.get(0).getPhoto().getDirectUrl(width, height);
		}
		if(failedPrintItems != null && !failedPrintItems.isEmpty()){
			return failedPrintItems.get(0).getPhoto().getDirectUrl(width, height);
		}
		return Photo.getDefaultPhoto().getDirectUrl(width, height);
	}

	public int getDiscountPercentage(){
		if(discountedTotal != null){
			// Rounded share of getTotal removed by the discount. Example: total 20.0 and
			// discountedTotal 15.0 give round(5.0 / 20.0 × 100) = 25. getTotal may recompute and
			// cache the total during this call.
			return (int)Math.round(Double.valueOf(getTotal() - discountedTotal)/Double.valueOf(getTotal()) * 100);
		}
		else{
			return 0;
		}
	}

	public Double getDiscountedTotal(){
		return discountedTotal;
	}

	public String getDisplayDatePosted() {
		// Null when the order was never posted; otherwise the long date format of the JVM's
		// default locale.
		return datePosted ==null? null :
				DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(datePosted);
	}

	public String getEmail() {
		return email;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<PrintItem> getFailedPrintItems(){
		return failedPrintItems;
	}

	/**
	 * True when the photo is among the failed print items (its upload failed).
	 */
	public boolean isFailed(Photo photo){
		if(failedPrintItems != null){
			for(PrintItem item : failedPrintItems){
				if(item.getPhoto().equals(photo)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the finish of the first item, "matte" for an empty order
	 */
	public String getFinish(){
		// Both calls go through getPrintItems, so legacy URL quantities are converted before the
		// first item is read.
		if(getPrintItems().isEmpty()){
			return "matte";
		}
		return getPrintItems().get(0).getFinish();
	}

	public String getFirstName() {
		return firstName;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getLastName() {
		return lastName;
	}

	public long getLastRetrySubmission(){
		// null means no retry recorded and reads as 0.
		return lastRetrySubmission == null ? 0 : lastRetrySubmission;
	}

	public HashSet<PrintItem> getMagnets() {
		HashSet<PrintItem> res = new HashSet<PrintItem>();
		for(PrintItem item : getPrintItems()){
			if(item.isMagnet()){
				res.add(item);
			}
		}
		return res;
	}

	/**
	 * @return the market
	 */
	public String getMarket() {
		return market;
	}

	public int getNbSubmissionError(){
		return nbSubmissionError == null ? 0 : nbSubmissionError;
	}

	/**
	 * Time left in ms before OrderService tries the submission again: none before a first
	 * submission error, else the 10 s retry pause counted from the last retry; never negative.
	 */
	public long getWaitUntilSubmission(){
		if(getNbSubmissionError() == 0){
			return 0;
		}
		// Example: nbSubmissionError 1, last retry at t and now t + 4000 give t + 10000 − (t +
		// 4000) = 6000 ms left; from t + 10000 on the result is 0.
		return Math.max(0, getLastRetrySubmission() + 10000 - System.currentTimeMillis());
	}

	public String getOs() {
		return os;
	}

	public String getOtherInfo() {
		// The Text value is unwrapped here; a null field stays null.
		return otherInfo == null?  null : otherInfo.getValue();
	}

	public Double getPaidTotal(){

		// Side effect: for free-print orders discountedTotal is overwritten with 0.0, so the
		// result is 0 and getDiscountPercentage then reports 100 for a non-zero total.
		if(isFreePrints()){
			discountedTotal = 0.0;
		}

		return discountedTotal == null ? getTotal() : discountedTotal;
	}

	/**
	 * @return the partner
	 */
	public PARTNER getPartner() {
		if(partner != null){
			// The field is rewritten in upper case because PARTNER.valueOf matches constant names
			// exactly; a name with no matching constant makes valueOf throw
			// IllegalArgumentException.
			if(!partner.toUpperCase().equals(partner)){
				partner = partner.toUpperCase();
			}
		}
		else{
			// With no partner set, the one from PickupPartnerManager is stored and used from then
			// on.
			setPartner(PickupPartnerManager.getPartner());
		}

		return PARTNER.valueOf(partner);
	}

	public PartnerOrder getPartnerOrder(String postedOrderId2) {
		// Throws instead of returning null when the id is null, absent, or partnerOrders was never
		// built; it does not call ensurePartnerOrders.
		if (postedOrderId2 != null && partnerOrders != null) {
			for (PartnerOrder o : partnerOrders) {
				if (o.getPostedOrderId().equals(postedOrderId2)) {
					return o;
				}
			}
		}
		throw new IllegalArgumentException(CANNOT_FIND_ORDER_WITH_POSTED_ORDER_ID + postedOrderId2);
	}

	public List<PartnerOrder> getPartnerOrders() {
		ensurePartnerOrders();
		// Callers get a read-only view that still reflects later additions made through
		// addPartnerOrder.
		return Collections.unmodifiableList(partnerOrders);
	}

	public String getPaymentToken(){
		return paymentToken==null? null : paymentToken.getValue();
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public List<String> getPostedOrderIds() {
		// Returns the live list, created empty on demand, so changes made by callers affect the
		// order.
		if(postedOrderIds == null){
			postedOrderIds = new ArrayList<String>();
		}
		return postedOrderIds;
	}

	public Collection<PrintItem> getPosters() {
		HashSet<PrintItem> res = new HashSet<PrintItem>();
		for(PrintItem item : getPrintItems()){
			if(item.isPoster()){
				res.add(item);
			}
		}
		return res;
	}

	public String getPreferredShippingMethod() {
		// Without shipping info the method returns the empty string.
		return shippingInfo == null ? "" : shippingInfo.getPreferredShippingMethod();
	}
	
	public ORDER_STATUS getPreviousStatus() {
		ORDER_STATUS ret = null;
		if(previousStatuses != null && !previousStatuses.isEmpty()){
			// The last recorded name is the status just before the current one; a name that no
			// longer parses is logged and yields null.
			try{
				ret = ORDER_STATUS.valueOf(previousStatuses.get(previousStatuses.size()-1));
			} 
			catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public List<String> getPreviousStatuses() {
		return previousStatuses;
	}

	public PrintItem getPrintItem(Photo photo, PrintProduct.TYPE type) {
		if(printItems != null){
			for(PrintItem printItem : printItems){
				// Reads the field directly, so legacy data is not converted; each item's type is
				// looked up through PrintProductManager by product id, and the first match is
				// returned, or null when none matches.
				if(printItem.getPhoto().equals(photo) && PrintProductManager.get(printItem.getProductId()).getType().equals(type)){
					return printItem;
				}
			}
		}
		return null;
	}
	
	public List<PrintItem> getPrintItems(){
		ensurePrintItems();
		// Legacy conversion runs only while the list is empty; productUrlQuantities is not
		// cleared, so an emptied list is rebuilt from it on the next call. Blank URLs and null
		// quantities are skipped with a log line.
		if(printItems.isEmpty() && productUrlQuantities != null){
			for(String productId : productUrlQuantities.keySet()){
				for(Map.Entry<String, Number> entry : productUrlQuantities.get(productId).entrySet()){
					Number quantity = entry.getValue();
					String url = entry.getKey();
					if(ToolString.isNotBlank(url) && quantity != null){
						// Photos here come from Photo.createPhoto, whereas
						// getQuantitiesByProductId builds them itself with sized versions.
						PrintItem item = new PrintItem(Photo.createPhoto(url), productId, quantity.intValue());
						item.setUrl(url);
						printItems.add(item);
					}
					else{
						System.err.println("ignoring entry: " + entry);
					}
				}
			}
		}
		return printItems;
	}

	/**
	 * The photos of the print items, each once, in the order of the items
	 */
	public List<Photo> getPrintItemPhotos(){
		List<Photo> photos = new ArrayList<Photo>();
		for(PrintItem item : getPrintItems()){
			// List.contains keeps each photo at its first appearance, preserving item order.
			if(!photos.contains(item.getPhoto())){
				photos.add(item.getPhoto());
			}
		}
		return photos;
	}

	public Collection<PrintItem> getPrintItems(PrintProduct.TYPE type){

		// Unlike the HashSet collectors this keeps item order and compares types with ==, which
		// suits enum constants; the local list shadows the printItems field.
		List<PrintItem> printItems = new ArrayList<PrintItem>();
		for (PrintItem printItem : getPrintItems()) {
			if (printItem.getPrintProduct().getType() == type) {
				printItems.add(printItem);
			}
		}

		return printItems;
	}

	public Collection<PrintItem> getPrints() {
		HashSet<PrintItem> res = new HashSet<PrintItem>();
		for(PrintItem item : getPrintItems()){
			if(item.isPrint()){
				res.add(item);
			}
		}
		return res;
	}


	public int getProcessingErrors() {
		// null reads as 0.
		return processingErrors == null? 0 : processingErrors;
	}

	public Set<String> getProductIds(){
		Set<String> productIds = new HashSet<String>();
		// Distinct product ids of the items, in no set order; legacy data is converted first
		// through getPrintItems.
		for(PrintItem item : getPrintItems()){
			productIds.add(item.getProductId());
		}
		return productIds;
	}

	/**
	 * @return the productsInfos
	 */
	public Map<String, PrintProduct> getProductsInfos() {
		return productsInfos;
	}

	/**
	 * @return the promiseTime
	 */
	public String getPromiseTime() {
		return promiseTime;
	}

	/**
	 * Based on promiseTime, not based on readyForPickup order status
	 * @return
	 */
	public Date getPromiseTimeDisplayDate(){
		return PrintStore.getDisplayDate(promiseTime);
	}

	/**
	 * Based on promiseTime, not based on readyForPickup order status
	 * @return
	 */
	public String getPromiseTimeDisplayString(){
		return PrintStore.getDisplayDateString(promiseTime);
	}

	/**
	 * Converts the legacy productUrlQuantities into print items when needed,
	 * then sums the quantities of the items per product id
	 */
	public HashMap<String, Number> getQuantitiesByProductId() {

		HashMap<String, Number> quantitiesByProductId = new HashMap<String, Number>();
		
		// Conversion runs only when there are no items yet; the field is then set to null so it
		// cannot run twice, and later results no longer depend on legacy data.
		if((printItems == null || printItems.isEmpty()) && this.productUrlQuantities != null){
			

			for(String productId : productUrlQuantities.keySet()){

				PrintProduct printProduct = PrintProductManager.get(productId);

				Map<String, Number> urlQuantities = productUrlQuantities.get(productId);
				for(Map.Entry<String, Number> entry : urlQuantities.entrySet()){
					if(entry.getValue() == null){
						continue;
					}

					URL photoUrl = null;
					try {
						// A key that is not a valid URL throws MalformedURLException and the entry
						// is skipped, as are entries with a null quantity.
						photoUrl = new URL(entry.getKey());
					}
					catch (Exception e) {
						continue;
					}

					Photo photo = new Photo();

					// For URLs ToolGCS recognises, the photo name is the gs_filename query
					// parameter, or md5_hash and size joined by "_" when it is missing. Example: a
					// query "md5_hash=h&size=s" gives name "h_s" and extra versions at the URL
					// plus "&maxsize=512", "&maxsize=1024" and "&maxsize=1600".
					if(ToolGCS.isQuareraImageURL(photoUrl)){
						Map<String, String> parameters = ToolString.getQueryMap(photoUrl.getQuery());
						String name = parameters.get("gs_filename");
						if(name == null){
							String md5Hash = parameters.get("md5_hash");
							String size = parameters.get("size");
							name  = md5Hash + "_" + size;
						}
						photo.setAppId(APP.QUARERA, name);
						photo.addVersion(10000, photoUrl.toString());
						for(Integer size : SUPPORTED_SIZE){
							photo.addVersion(size, photoUrl + "&maxsize=" + size);
						}

					}
					else{
						// Any other URL names the photo by the URL itself and gives it a single
						// version.
						photo.setAppId(APP.QUARERA, photoUrl.toString());
						photo.addVersion(10000, photoUrl.toString());
					}

					// The quantity is non-null here, so addPrintItem returns either the matching
					// item or a new one, never null, and setUrl is always reached.
					PrintItem printItem = addPrintItem(photo, printProduct, entry.getValue().intValue());
					printItem.setUrl(photoUrl.toString());
				}
			}
			productUrlQuantities = null;
		}

		if(printItems != null){
			for(PrintItem item : printItems){
				Number nb;
				// Sums quantities per product id. Example: items (p1, 2), (p1, 3) and (p2, 0) give
				// {p1: 5}; p2 is left out because its running sum never exceeds 0.
				if((nb = quantitiesByProductId.get(item.getProductId())) == null){
					nb = 0;
				}
				nb = nb.intValue() + item.getQuantity();
				if(nb.intValue() > 0){
					quantitiesByProductId.put(item.getProductId(), nb);
				}
			}
		}

		return quantitiesByProductId;
	}
	/**
	 * @return the rating
	 */
	public Integer getRating() {
		return rating;
	}

	/**
	 * @return comment on rating
	 */
	public String getRatingComment() {
		return ratingComment;
	}

	public String getRealCoupon() {
		return realCoupon;
	}

	public void setRealCoupon(String realCoupon) {
		this.realCoupon = realCoupon;
	}
	
	public String getRecipientFirstName() {
		// The shipping recipient's name wins when present and not blank, else the customer's own
		// name; getRecipientLastName follows the same rule.
		return shippingInfo==null || ToolString.isBlank(shippingInfo.getFirstName()) ? getFirstName() : shippingInfo.getFirstName();
	}

	public String getRecipientLastName() {
		return shippingInfo==null || ToolString.isBlank(shippingInfo.getLastName()) ? getLastName() : shippingInfo.getLastName();
	}

	/**
	 * @return the coupon
	 */
	public String getRequestedCoupon() {
		return coupon;
	}

	/**
	 * @return the retailer
	 */
	public String getRetailerId() {
		return retailerId;
	}
	
	public double getShippingCost(){
		// Free shipping returns before shippingInfo is checked, so a free-shipping order needs no
		// ShippingInfo.
		if(freeShipping != null && freeShipping){
			return 0;
		}
		if(shippingInfo == null){
			throw new IllegalArgumentException("shippingInfo is null");
		}
		// The cost depends on the app package and version code, with a missing version passed as
		// 0.
		return shippingInfo.getShippingCostFor(getAppPackageName(), getAppVersionCode());
	}
	/**
	 * @return the shippingInfo
	 */
	public ShippingInfo getShippingInfo() {
		return shippingInfo;
	}

	public ORDER_STATUS getStatus(){
		try{
			// Any name valueOf cannot parse is logged and reported as undefined instead of
			// throwing.
			return status == null ? ORDER_STATUS.undefined : ORDER_STATUS.valueOf(status);
		} 
		catch (Throwable t) {
			t.printStackTrace();
			return ORDER_STATUS.undefined;
		}
	}
	
	public String getStoreId() {
		return storeId;
	}
	
	public PrintStore getStoreInfos() {
		return storeInfos;
	}

	public String getThumbnail() {
		// Without a stored thumbnail the URL points at "/image.jpg" under Config.getUrl() with
		// this order's id as orderId.
		return thumbnail != null ? thumbnail + WHITE_BG_PARAM : Config.getUrl() + "/image.jpg?orderId=" + getId() + WHITE_BG_PARAM;
	}

	@Override
	public String getThumbTitle() {
		return null;
	}

	public double getTotal() {
		// Orders before persisted are repriced on every call, so item edits show up; from
		// persisted on, a positive stored total is kept.
		if(total == null || total <= 0 || getStatus().ordinal() < ORDER_STATUS.persisted.ordinal() ){
			total = computeTotal();
		}

		return total;
	}

	public int getTotalPrintsCount(){
		int count = 0;
		// Reads the field directly, so legacy productUrlQuantities are not converted here and such
		// an order counts 0 until something else converts them.
		ensurePrintItems();
		for (PrintItem printItem : printItems) {
			count = count + printItem.getQuantity();
		}
		return count;
	}
	
	public int getTotalProductPrintsCount(PrintProduct printProduct) {
		int count = 0;
		PrintProduct product = printProduct ;
		for (PrintItem printItem : getPrintItems()) {
			// Compares by product id; printProduct must be non-null once the order has items.
			if(printItem.getProductId().equals(product.getId())) {
				count = count + printItem.getQuantity(); 
			}
		}
		return count;
	}

	public Set<PrintProduct.TYPE> getTypes() {
		Set<PrintProduct.TYPE> res = new HashSet<PrintProduct.TYPE>();
		for(PrintItem item : getPrintItems()){
			// Each item's type comes from its PrintProduct, so the set has one entry per distinct
			// type.
			res.add(item.getPrintProduct().getType());
		}
		return res;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return true if obj is the current status or one of the previous statuses
	 */
	public boolean hadStatus(ORDER_STATUS obj){
		// previousStatuses holds names, so obj is matched by its toString() against them.
		boolean result = getStatus() == obj;
		
		if(!result && previousStatuses != null){
			if(previousStatuses.contains(obj.toString())){
				return true;
			}
		}
		return result;
	}

	public boolean has5x5(){
		// The has* checks return at the first matching item and false for an empty order; each
		// goes through getPrintItems, so legacy data is converted first.
		for (PrintItem item : getPrintItems()) {
			if (item.is5x5()) {
				return true;
			}
		}
		return false;
	}

	public boolean has6x6(){
		for (PrintItem item : getPrintItems()) {
			if (item.is6x6()) {
				return true;
			}
		}
		return false;
	}

	public boolean has6x8(){
		for (PrintItem item : getPrintItems()) {
			if (item.is6x8()) {
				return true;
			}
		}
		return false;
	}

	public boolean has8x8(){
		for (PrintItem item : getPrintItems()) {
			if (item.is8x8()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasBooks() {
		for(PrintItem item : getPrintItems()){
			if(item.isBook()){
				return true;
			}
		}
		return false;
	}

	public boolean hasCanvas() {
		for(PrintItem item : getPrintItems()){
			if(item.isCanvas()){
				return true;
			}
		}
		return false;
	}
	
	public boolean hasCards() {
		for(PrintItem item : getPrintItems()){
			if(item.isCard()){
				return true;
			}
		}
		return false;
	}

	public boolean hasFoldedCards() {
		for(PrintItem printItem : getPrintItems()){
			if(printItem.isFoldedCard()){
				return true;
			}
		}
		return false;
	}


	public boolean hasMagnets() {
		for(PrintItem item : getPrintItems()){
			if(item.isMagnet()){
				return true;
			}
		}
		return false;
	}

	public boolean hasMagnets4x6() {
		for(PrintItem item : getPrintItems()){
			if(item.isMagnet4x6()){
				return true;
			}
		}
		return false;
	}

	public boolean hasPoster_24x36() {
		for(PrintItem item : getPrintItems()){
			if(item.isPoster_24x36()){
				return true;
			}
		}
		return false;
	}

	public boolean hasPrints() {
		for(PrintItem item : getPrintItems()){
			if(item.isPrint()){
				return true;
			}
		}
		return false;
	}

	public boolean hasWoodHangers() {
		for(PrintItem item : getPrintItems()){
			if(item.isWoodHanger()){
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return the hash-code for this object
	 * 
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Matches equals: the same id gives the same hash, and orders without an id use the
		// identity hash.
		return (id != null) ? id.hashCode() : super.hashCode();
	}


	public boolean isCanceled() {
		// True only for the state cancelLocally leaves: failed_permanently plus code CANCELED;
		// getStatus never returns null, so its null check always passes.
		return getStatus() != null && (getErrorCode() != null) && getStatus() == ORDER_STATUS.failed_permanently && getErrorCode() == ERROR.CANCELED;
	}

	
	public boolean isFreePrints() {
		// A null flag reads as false; isFreeShipping does the same.
		return freePrints != null && freePrints;
	}

	
	public boolean isFreeShipping() {
		return freeShipping != null && freeShipping;
	}

	public boolean isHomeDelivery() {
		// Goes through getPartner, so with no partner stored this call stores the
		// PickupPartnerManager one.
		return getPartner().isHomeDelivery();
	}

	public boolean isNew() {
		// Relies on the declaration order of ORDER_STATUS: every status declared at or before
		// created counts as new, and isPersisted uses the same ordering.
		return getStatus().ordinal() <= ORDER_STATUS.created.ordinal();
	}

	/**
	 * 
	 * @return true if the status is persisted or a later one, false otherwise
	 */
	@Override
	public boolean isPersisted() {
		return getStatus().ordinal() >= ORDER_STATUS.persisted.ordinal();
	}

	public boolean isQuareraOrder(){
		// True for a home-delivery order shipped to zip "99999" in either of the two listed city
		// names; the zip must match exactly after trimming and the city is compared trimmed and
		// case-insensitively. shippingInfo, its zip and its city must be non-null.
		return isHomeDelivery() && "99999".equals(shippingInfo.getZipCode().trim()) && 
				("examplecity".equalsIgnoreCase(shippingInfo.getCity().trim()) ||
					"sampleville".equalsIgnoreCase(shippingInfo.getCity().trim()));
	}
	
	public boolean isThumbnailBlank(){
		return ToolString.isBlank(thumbnail);
	}
	
	/**
	 * For orders with more than 100 items, keeps at most 200 items and 20 copies per item
	 */
	public void limitQuantities(){
		List<PrintItem> printItems = getPrintItems();
		// Example: 250 items keep the first 200, each capped at 20 copies, and the last 50 are
		// removed.
		if(printItems.size() > 100){
			int i = 0;
			// The explicit iterator allows removal during the pass; getPrintItems returned the
			// live list, so removals change the order itself.
			Iterator<PrintItem> iterator = printItems.iterator();
			while(iterator.hasNext()){
				PrintItem printItem = iterator.next();
				if(++i > NB_MAX_PER_ORDER){
					iterator.remove();
					continue;
				}
				if(printItem.getQuantity() > NB_MAX_PER_ITEM ){
					printItem.setQuantity(NB_MAX_PER_ITEM);
				}
			}
		}
	}
	
	public void resetDiscountedTotal(){
		// A null discounted total makes getPaidTotal fall back to getTotal.
		setDiscountedTotal(null);
	}

	public void resetProcessingErrors() {
		processingErrors = 0;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public void setAppVersionCode(Integer appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setCommission(Double commission) {
		this.commission = commission;
	}

	
	public void setCountry(COUNTRY country) {
		// Stored lower case, the form getCountry looks up.
		this.country = country.name().toLowerCase();
	}

	@Override
	public void setDateCreation(Date date) {
		this.dateCreation = date;
	}

	public void setDatePaid(Date datePaid) {
		this.datePaid = datePaid;
	}

	public void setDatePosted(Date datePosted) {
		this.datePosted = datePosted;
	}
	
	public void setDateReady(Date dateReady) {
		this.dateReady = dateReady;
	}

	
	public void setDeviceId(String sessionId) {
		this.deviceId = sessionId;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDiscountedTotal(Double discountedTotal) {
		this.discountedTotal = discountedTotal;
	}

	public void setDownloaded(String postedOrderId){
		setStatus(postedOrderId,ORDER_STATUS.downloaded);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setErrorMessage(String errorMessage) {
		// A null message leaves the previous one in place; longer messages are cut to their first
		// 1000 characters.
		if (errorMessage != null) {
			if (errorMessage.length() > 1000) {
				this.errorMessage = errorMessage.substring(0, 1000);
			}
			else {
				this.errorMessage = errorMessage;
			}
		}
	}

	public void setFailed(int errorCode, String ex) {
		// Order-wide failure; the overloads taking a postedOrderId go through setStatus(String,
		// ORDER_STATUS), which also updates the matching PartnerOrder.
		setStatus(ORDER_STATUS.failed);
		setErrorCode(errorCode);
		setErrorMessage(ex);
	}
	
	public void setFailed(String postedOrderId){
		setStatus(postedOrderId, ORDER_STATUS.failed);
	}

	public void setFailed(String postedOrderId, int errorCode, String ex) {
		// setFailed(postedOrderId) makes the whole order failed whatever the statuses of the other
		// partner orders.
		setFailed(postedOrderId);
		setErrorCode(errorCode);
		setErrorMessage(ex);
	}
	
	public void setFailedPermanently(int errorCode, String ex) {
		setStatus(ORDER_STATUS.failed_permanently);
		setErrorCode(errorCode);
		setErrorMessage(ex);
	}

	public void setFailedPermanently(String postedOrderId){
		// With partner orders present, the order itself becomes failed_permanently only if no
		// partner order has a status of smaller ordinal.
		setStatus(postedOrderId, ORDER_STATUS.failed_permanently);
	}
	
	public void setFailedPermanently(String postedOrderId, int errorCode, String ex) {
		setFailedPermanently(postedOrderId);
		setErrorCode(errorCode);
		setErrorMessage(ex);
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setFreePrints(boolean b){
		this.freePrints = b;
		// Clearing both cached amounts makes getTotal recompute and getPaidTotal apply the
		// free-print rule on the next read.
		total = null;
		discountedTotal = null;
	}

	public void setFreeShipping(boolean b){
		freeShipping = b;
	}

	public void setGoogAid(String googAid) {
		this.googAid = googAid;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}


	public void setImpactClickId(String impactClickId) {
		this.impactClickId = impactClickId;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLastRetrySubmission(Long lastRetrySubmission) {
		this.lastRetrySubmission = lastRetrySubmission;
	}
	
	/**
	 * @param market the market to set
	 */
	public void setMarket(String market) {
		this.market = market;
	}

	public void setMock(){
		// The constant name is stored directly, so getPartner parses it back to
		// MOCK_HOME_DELIVERY.
		partner = PARTNER.MOCK_HOME_DELIVERY.name();
	}

	public void setNbSubmissionError(int nbRetries){
		this.nbSubmissionError = nbRetries;
		// Also stamps the current time, which restarts the 10 s window in getWaitUntilSubmission.
		this.lastRetrySubmission = System.currentTimeMillis();
	}

	public void setOs(String os) {
		this.os = os;
	}
	
	public void setOtherInfo(String otherInfo) {
		// Wrapped in Text for the datastore; null clears the field.
		this.otherInfo = otherInfo == null? null : new Text(otherInfo);
	}

	public void setPaid(String postedOrderId){
		setStatus(postedOrderId,ORDER_STATUS.paid);
	}

	/**
	 * @param partner the partner to set
	 */
	public void setPartner(PARTNER partner) {
		// Stores the constant's name; a null partner throws NullPointerException.
		this.partner = partner.name();
	}

	public void setPaymentToken(String content){
		// Unlike setOtherInfo there is no null check before wrapping.
		paymentToken = new Text(content);
	}

	public void setPersisted(){
		setStatus(ORDER_STATUS.persisted);
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	public void setPosted(String postedOrderId){
		setStatus(postedOrderId, ORDER_STATUS.posted);
	}

	/**
	 * @param prechargedAmount the prechargedAmount to set
	 */
	public void setPreChargedAmount(String prechargedAmount) {
		this.prechargedAmount = prechargedAmount;
	}

	/**
	 * @param productsInfos the productsInfos to set
	 */
	public void setProductsInfos(Map<String, PrintProduct> productsInfos) {
		this.productsInfos = productsInfos;
	}

	/**
	 * @param promiseTime the promiseTime to set
	 */
	public void setPromiseTime(String promiseTime) {
		this.promiseTime = promiseTime;
	}
	
	/**
	 * @param rating the rating to set
	 */
	public void setRating(Integer rating) {
		this.rating = rating;
	}
	
	public void setRatingComment(String ratingComment) {
		this.ratingComment = ratingComment;
	}

	public void setReadyForPickup(String postedOrderId){
		setStatus(postedOrderId, ORDER_STATUS.ready_for_pickup);
	}

	public void setReadyForShipping(String postedOrderId){
		setStatus(postedOrderId, ORDER_STATUS.ready_for_shipping);
	}

	public void setReceived(String postedOrderId){
		setStatus(postedOrderId, ORDER_STATUS.received);
	}

	public void setRequestedCoupon(String coupon) {
		this.coupon = coupon;
	}
	
	/**
	 * @param retailer the retailer to set
	 */
	public void setRetailerId(String retailer) {
		this.retailerId = retailer;
	}

	public void setShipped(String postedOrderId){
		setStatus(postedOrderId,ORDER_STATUS.shipped);
	}
	
	/**
	 * @param shippingInfo the shippingInfo to set
	 */
	public void setShippingInfo(ShippingInfo shippingInfo) {
		this.shippingInfo = shippingInfo;
	}
	
	public void setSizeQuantity(PrintProduct printProduct, Integer numberOfCopies) {
		// Applies to every item in the order, not one photo; does nothing before any item exists
		// or when both arguments are null, and reads the field directly, so legacy items are not
		// converted.
		if(printItems != null && (printProduct != null || numberOfCopies != null)){
			for(PrintItem printItem : printItems){
				if(numberOfCopies != null){
					printItem.setQuantity(numberOfCopies);
				}
				if(printProduct != null){
					printItem.setProductId(printProduct);
				}
			}
		}
	}

	/**
	 * Sets the status of the PartnerOrder with this postedOrderId, then sets the order's own status
	 * to the lowest status among its partner orders (or failed)
	 * @param postedOrderId of PartnerOrder
	 * @param newOrderStatus
	 */
	public void setStatus(String postedOrderId, ORDER_STATUS newOrderStatus){

		// postedOrderId is required even when there are no partner orders.
		if(postedOrderId == null){
			throw new IllegalArgumentException("Cannot set status " + newOrderStatus + " to null postedOrderId");
		}
		if (partnerOrders != null) {

			PartnerOrder poUpdated = null;
			// Starts from the new status and lowers it to the smallest ordinal among all partner
			// orders, the updated one included. Example: with partner orders A and B, B at
			// received, setting A to a status declared after received leaves the order at
			// received; the order advances only when B moves on too.
			ORDER_STATUS overallOrderStatus = newOrderStatus;
			for(PartnerOrder partnerOrder : partnerOrders) { 
				if(partnerOrder.getPostedOrderId().equals(postedOrderId)){
					partnerOrder.setStatus(newOrderStatus);
					poUpdated = partnerOrder;
				}
				if(partnerOrder.getStatus().ordinal() < overallOrderStatus.ordinal()){
					overallOrderStatus = partnerOrder.getStatus();
				}
			}
			// An unknown id is only logged; the order status is still recomputed from the existing
			// partner orders and the new status.
			if(poUpdated == null){
				System.err.println("No PartnerOrder(" + postedOrderId +") found in " + partnerOrders);
			}

			// failed overrides the minimum, so one failed partner order fails the whole order.
			if(newOrderStatus == ORDER_STATUS.failed){
				setStatus(ORDER_STATUS.failed);
			}
			else{
				setStatus(overallOrderStatus);
			}
		}
		else{
			// Without partner orders the new status applies straight to the order.
			setStatus(newOrderStatus);
		}
	}
	
	/**
	 * @param storeId the storeId to set
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	
	public void setStoreInfos(PrintStore storeInfos) {
		this.storeInfos = storeInfos;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 
	 * @return String representation of this object
	 * 
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		// Reads fields directly, so it triggers no lazy conversion, repricing or partner lookup.
		return id + " : " + email + " : " + dateCreation + " : " + status + ", $" + total + ", " + partnerOrders;
	}

	public void updateTempOrderId(PartnerOrder order, String posterId, Collection<PrintItem> printItems1) {
		if(postedOrderIds != null && order != null){
			// Inserting the new id at the old one's index and then removing the old id by value
			// keeps the position. Example: [x, temp, y] becomes [x, new, temp, y], then [x, new,
			// y].
			int index = postedOrderIds.indexOf(order.getPostedOrderId());
			if(index >= 0){
				postedOrderIds.add(index, posterId);
				postedOrderIds.remove(order.getPostedOrderId());
			}
			order.updatePostedOrderId(posterId, printItems1);
			// Runs after updatePostedOrderId and looks the partner order up by posterId; an id not
			// found there is only logged, as in setStatus.
			setStatus(posterId, ORDER_STATUS.posted);
		}
	}

	/**
	 * Update urls to have different formats available (10000, 1024, 1600, etc)
	 */
	public void updateUrls(){
		if(productUrlQuantities != null){
			// Converting through getQuantitiesByProductId builds sized photo versions; when items
			// already exist the legacy map is simply dropped.
			if(printItems == null || printItems.isEmpty()){
				getQuantitiesByProductId();
			}
			productUrlQuantities = null;
			System.out.println("updating urls for " + this);
		}
	}

	public PrintOrderMulti(String appPackageName, String id) {
		// New orders start in created with country US stored lower case, os "ANDROID" and the
		// current time as creation date.
		country = COUNTRY.US.name().toLowerCase();
		os = "ANDROID";
		this.appPackageName = appPackageName;
		this.id = id;
		status = ORDER_STATUS.created.name();
		dateCreation = new Date();
	}
	
	public void setFailed(int errorCode) {
		setFailed(errorCode, "");
	}
	
	public PrintItem addPrintItemNewSize(PrintItem p) {
		// Appends with no duplicate check, unlike the other add methods.
		ensurePrintItems();
		printItems.add(p);
		return p;
	}

	public void setFailedPermanently(int errorCode) {
		setFailedPermanently(errorCode, "");
	}

	/**
	 * When the status changes, the former one is recorded in previousStatuses
	 * @param newOrderStatus
	 */
	public void setStatus(ORDER_STATUS newOrderStatus){

		// Setting the current status again changes nothing, so the history gets no duplicate entry
		// and no date is touched.
		if(newOrderStatus.name().equals(status)){
			return;
		}
		if(previousStatuses == null){
			previousStatuses = new ArrayList<String>();
		}
		// A null previous status, as after the no-arg constructor, is not recorded.
		if(status != null ){
			previousStatuses.add(status);
		}
		status = newOrderStatus.name();

		// Each date is stamped only the first time its status is reached, so leaving and
		// re-entering a status keeps the original date.
		if(datePaid == null && newOrderStatus == ORDER_STATUS.paid){
			datePaid = new Date();
		}
		else if(datePosted == null && newOrderStatus == ORDER_STATUS.posted){
			datePosted = new Date();
		}
		else if(dateReady == null && newOrderStatus == ORDER_STATUS.ready_for_pickup){
			dateReady = new Date();
		}
	}
	
	public static enum FIELD{
		id,
		dateCreation,
		email,
		userId,
		status,
		firstName,
		lastName,
		phoneNumber,
		deviceId,
		totalPrice,
		storeId,
		otherInfo,
		rating,
		ratingComment,
		os,
		appVersionCode,
		coupon,
		realCoupon,
		appPackageName,
		market,
		title,
		prechargedAmount,
		paidAmount,
		customItems,
	}

	@Override
	public void copy(Model other) {
	}

	@Override
	public String getFullAppId() {
		return null;
	}

}
