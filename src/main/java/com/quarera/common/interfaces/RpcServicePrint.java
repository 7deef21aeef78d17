/*
 * Adds printing calls to the base remote service: coupon checks, duplex card templates, store
 * searches, product catalogs, unavailable stores per product type, order placement, pre-charging
 * and cancellation. Cancelling, placing and pre-charging an order are marked Secure, and
 * getOrders2 is marked Authentified. Both annotations are kept at runtime, so code that dispatches
 * these calls can read them through reflection.
 */
package com.quarera.common.interfaces;

import com.quarera.common.datamodel.Charge;
import com.quarera.common.datamodel.CouponResponse;
import com.quarera.common.datamodel.GetDuplexCardTemplatesResponse;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.enums.PARTNER;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RpcServicePrint extends RpcService {

	public CouponResponse applyPrintCoupon7(String couponCode, Map<String, Number> amounts);

	@Secure
	public PrintOrderMulti cancelOrder(String orderId);

	public GetDuplexCardTemplatesResponse getDuplexCardTemplates2();

	@Authentified
	public List<PrintOrderMulti> getOrders2(List<String> orderIds);

	/**
	 * Takes a partner in addition to the position and type filters that getPrintStores6 takes.
	 */
	public List<PrintStore> getPrintStores5(PARTNER app, double lat, double lon, List<String> typeFilterList);
	
	public List<PrintStore> getPrintStores6(double lat, double lon, List<String> typeFilterList); 
	
	public Map<String, PrintProduct> getProducts(); 

	/**
	 * Overload of getProducts that takes an array of product types.
	 */
	public Map<String, PrintProduct> getProducts(PrintProduct.TYPE[] productTypes);

	/**
	 * compute the closed stores for the concerned product type for a selection
	 */
	public Map<PrintProduct.TYPE, Set<String>> getUnavailableStores(List<PrintProduct.TYPE> toTest);
	
	@Secure
	public PrintOrderMulti orderPrint3(PrintOrderMulti orderMulti);

	@Secure
	public Charge preCharge(PrintOrderMulti orderMulti);

}
