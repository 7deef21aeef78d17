/*
 * Print ordering: find stores by zip code, state or position, list a store's products, post an
 * order, apply a coupon, and read an order's promise date. Except for getPromiseDate, every method
 * carries ReportErrors, so the SMF handler mails admins when one throws.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.datamodel.PrintStore;

import java.util.List;

public interface AppWalgreensPrintService extends Service {
    
    @ReportErrors
    public List<PrintStore> getStores(String zipcode, String state, double longitude, double latitude);
    
    @ReportErrors
    public List<PrintProduct> getProducts(String storeId);
    
    @ReportErrors
    public PrintOrderMulti postOrder(PrintOrderMulti order);

    @ReportErrors
    public double[] applyCoupon(String couponCode, String id, String paymentCardId, int type);

    public String getPromiseDate(String orderId);
}
