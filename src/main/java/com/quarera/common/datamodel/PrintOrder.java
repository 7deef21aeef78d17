/*
 * A JDO entity for a photo print order, stored in the App Engine datastore, holding contact
 * details, the chosen store and product (both serialized), coupons, prices, dates and per-URL
 * print quantities. The primary key orderNo starts as the temporary id given to the constructor.
 * When it is null, getId and ensurePrimaryKey fill it from tempId, or from tempHash when there is
 * no tempId. tempHash builds a content-based number from the URLs, email, store, product, coupon
 * and optionally the creation time, and toString also shows it. urlsQuantities is built lazily
 * from remoteUrls by getUrlsQuantities and edited per URL by setQuantity.
 */
package com.quarera.common.datamodel;

import com.google.appengine.api.datastore.Text;
import com.quarera.common.interfaces.HasDateCreation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

@PersistenceCapable(identityType=IdentityType.APPLICATION)

public class PrintOrder implements Serializable, HasDateCreation {

	private static final long serialVersionUID = -218658246775212046L;
	/**
	 * Constants named after a subset of the persistent fields below.
	 */
	public static enum FIELD {
		 orderNo, postedOrderNo, email, lastName, photounitprize, phoneNo, photocount, storeno, firstName, tPrice, photosize, nbordered, userId, dateCreation, status
	}

	@PrimaryKey @Persistent private String orderNo;
	@Persistent private String tempId;
	@Persistent private Date dateCreation;
	@Persistent private String email;
	@Persistent private String status;
	@Persistent private String userId;
	@Persistent private String postedOrderNo;
	@Persistent private String firstName;
	@Persistent private String lastName;
	@Persistent private String phoneNo;
	@Persistent private String deviceId;
	@Persistent private double tPrice;
	@Persistent private String storeno;
	/**
	 * Serialized into the order's own entity rather than stored as a separate related entity, and
	 * loaded with the default fetch group so getStoreno can read its id.
	 */
	@Persistent (defaultFetchGroup="true", serialized = "true") private PrintStore printStore;
	@Persistent private String coupon;
	@Persistent private String realCoupon;
	@Persistent private Text otherInfo;
	@Persistent private int nbordered;
	@Persistent private String promiseTime;
	@Persistent private String photosize;
	@Persistent private int photocount;
	@Persistent private Date datePosted;
	@Persistent private Date datePaid;
	@Persistent private Double commission;
	@Persistent private String productId;
	@Persistent private double photounitprize;
	@Persistent private Integer processingErrors;
	/**
	 * The gae.unindexed extension stores the URL list without datastore indexes.
	 */
	@Extension(vendorName="datanucleus",key="gae.unindexed",value="true")
	@Persistent private List<String> remoteUrls;
	/**
	 * Keys are photo URLs and values are print quantities, serialized as one property.
	 */
	@Persistent (defaultFetchGroup="true", serialized = "true") private Map<String, Number> urlsQuantities;
	@Persistent (defaultFetchGroup="true", serialized = "true") private PrintProduct printProduct;
	
	@Persistent private String printOrderMultiId;
	
	/**
	 * No-argument constructor for JDO; it leaves orderNo and tempId null until they are set.
	 */
	protected PrintOrder() {}
	public PrintOrder(String tempOrderNo) {
		this.orderNo = tempOrderNo;
		this.tempId = tempOrderNo;
	}
	
	public String getTempId() {
		return tempId;
	}
	
	public void setTempId(String tempId) {
		
		this.tempId = tempId;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		// Trimming and lowercasing with Locale.US gives the same stored email whatever the input
		// case, spacing or default locale, which also keeps tempHash stable.
		if (email!=null)
			this.email = email.trim().toLowerCase(Locale.US);
		else
			this.email = null;
	}
	
	@Override
	public String toString(){
		// Uses tempHash(false), so a missing dateCreation does not matter here.
		return orderNo + " : " + email + " : " + dateCreation + " : " + postedOrderNo + " : " + status + " : "+ tempHash(false);
	}
	
	@Override
	public void setDateCreation(Date date) {
		this.dateCreation = date;
	}
	
	@Override
	public Date getDateCreation() {
		return dateCreation;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getStoreno() {
		// Copies the store id into storeno the first time and keeps it, so later calls return that
		// value even if printStore changes.
		if (storeno==null && printStore!=null) storeno = printStore.getId();
		return storeno;
	}
	public void setStoreno(String storeno) {
		this.storeno = storeno;
	}
	public String getId() {
		// Not a pure getter: when orderNo is null it is set to tempId.
		if (orderNo!=null)
			return orderNo; 
		else {
			this.orderNo = tempId;
			return tempId;
		}
			
	}

	public String getCoupon() {
		return coupon;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public int tempHash(boolean includeDateCreation) {
		int hash = 0;
		try {
			if (remoteUrls!=null) {
			 // Each URL's string hash is added; int overflow simply wraps around.
			 List<String> urls = new ArrayList<>(remoteUrls);
			 Collections.sort(urls);
				for (String url : urls) {
					hash+=url.hashCode();
				}
			}
			// Throws NullPointerException when email is null, which sends control to the catch
			// block.
			hash += email.hashCode();
			if (printStore!=null) 
				hash += printStore.getId().hashCode();
			if (printStore!=null) 
				hash += printStore.getId().hashCode();
			if (printProduct!=null) 
				hash += printProduct.getId().hashCode();
			if (coupon!=null) 
				hash += coupon.hashCode();
			// Milliseconds become 90-second buckets: 900000 ms gives 900000/1000/30/3 = 10, so
			// creation times in the same bucket add the same amount.
			if (includeDateCreation)
				hash+= dateCreation.getTime()/1000/30/3;
		} 
		catch (Exception e) {
			// Any failure, such as a null email, or a null dateCreation when it is included, adds
			// this object's hashCode(), so the result then depends on the instance as well as its
			// content.
			hash+=hashCode();
			e.printStackTrace();
		}
		// Makes the result non-negative, except that Math.abs leaves Integer.MIN_VALUE unchanged.
		return Math.abs(hash);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public int getProcessingErrors() {
		// A count that was never set is stored as null and reported as 0.
		return processingErrors==null?0:processingErrors;
	}
	
	public void setProcessingErrors(int processingErrors) {
		this.processingErrors = processingErrors;
	}

	public String getProductId() {
		// Filled and cached from printProduct the same way getStoreno uses printStore.
		if (productId==null && printProduct!=null) productId = printProduct.getId();
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPromiseTime() {
		return promiseTime;
	}

	public void setPromiseTime(String promiseTime) {
		this.promiseTime = promiseTime;
	}
	
	public String getPostedOrderNo() {
		return postedOrderNo;
	}

	public void setPostedOrderNo(String postedOrderNo) {
		this.postedOrderNo = postedOrderNo;
	}

	/**
	 * If orderNo is not set, sets it to tempId, or to temp_<tempHash> when there is no tempId.
	 */
	public void ensurePrimaryKey() {
		if (orderNo==null) {
			if (tempId!=null)
				orderNo = tempId;
			else
				orderNo = "temp_"+tempHash(true);
		}
	}
	public String getOtherInfo() {
		// Text lets the value exceed the datastore's length limit for short strings; it is
		// converted back to a String here.
		return otherInfo!=null?otherInfo.getValue():null;
	}
	public void setOtherInfo(String otherInfo) {
		if (otherInfo==null)
			this.otherInfo = null;
		else
			this.otherInfo = new Text(otherInfo);
	}
	public String getRealCoupon() {
		return realCoupon;
	}
	public void setRealCoupon(String realCoupon) {
		this.realCoupon = realCoupon;
	}
	public Date getDatePosted() {
		return datePosted;
	}
	public void setDatePosted(Date datePosted) {
		this.datePosted = datePosted;
	}
	public Date getDatePaid() {
		return datePaid;
	}
	public void setDatePaid(Date datePaid) {
		this.datePaid = datePaid;
	}
	public Double getCommission() {
		return commission;
	}
	public void setCommission(Double commission) {
		this.commission = commission;
	}
	public Map<String, Number> getUrlsQuantities() {
		// Rebuilds only when the map is null or empty, so quantities already set with setQuantity
		// are kept.
		if ((urlsQuantities==null || urlsQuantities.isEmpty())) 
			if (remoteUrls!=null && !remoteUrls.isEmpty())
				setRemoteUrls(remoteUrls); // builds urlsQuantities from remoteUrls
			else
				urlsQuantities = new HashMap<String, Number>();
		 return urlsQuantities;
	}
	public void setUrlsQuantities(Map<String, Number> urlsQuantities) {
		this.urlsQuantities = urlsQuantities;
	}
	private void setRemoteUrls(List<String> remoteUrls) {
		// Each URL gets quantity max(1, photocount): photocount 0 gives 1 and photocount 3 gives
		// 3.
		urlsQuantities = new HashMap<String, Number>();
		if (remoteUrls!=null) {
			for (Iterator<String> iterator = remoteUrls.iterator(); iterator.hasNext();) {
				String url = iterator.next();
				urlsQuantities.put(url, Math.max(1, photocount) );
				// The entry is added to the map before the length check, so a URL over 500
				// characters stays in urlsQuantities but is removed from the list passed in, which
				// is the remoteUrls field itself.
				if (url.length()> 500 ) {
					System.out.println("url size should be < 500 : "+url);
					iterator.remove();
				}
			}
		}
	}
	public void setQuantity(String url, int quantity) {
		if (urlsQuantities==null) urlsQuantities = new HashMap<String, Number>();
		// A quantity of zero or less removes the URL instead of storing it.
		if (quantity<=0) 
			urlsQuantities.remove(url);
		else
			urlsQuantities.put(url, quantity);
	}
	public String getPrintOrderMultiId() {
		return printOrderMultiId;
	}
	public void setPrintOrderMultiId(String printOrderMultiId) {
		this.printOrderMultiId = printOrderMultiId;
	}
	
	
}
