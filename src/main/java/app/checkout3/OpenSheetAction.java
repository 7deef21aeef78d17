/*
 * Turns a click on an order's store or items into an action for $onAction, reading the needed
 * values from the stored order details when invoked. Variant 0 asks to dial the store and variant
 * 1 asks to open a map to it. Any other value asks for an adjustment of the order.
 */
package app.checkout3;

import app.orders2.OpenDialerParams;
import app.orders2.OpenMapParams;

import app.adjustments.AdjustmentType;

import app.domain.OrderDetailsDomainModel;
import app.domain.OrderDetailsStoreAddressDomainModel;
import app.domain.OrderDetailsStoreCoordinatesDomainModel;
import app.domain.OrderDetailsStoreDomainModel;

import app.screens.OpenDialerForStore;
import app.screens.OpenMapToStore;

import kotlin.jvm.functions.Function1;

public final class OpenSheetAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Function1 $onAction;
    public final OrderDetailsDomainModel $orderDetails;

    public OpenSheetAction(Function1 function1, OrderDetailsDomainModel orderDetailsDomainModel, int variant) {
        this.variant = variant;
        this.$onAction = function1;
        this.$orderDetails = orderDetailsDomainModel;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Only the store's phone number is passed on, and store must be non-null for
                    // this branch.
                    OpenDialerForStore openDialerForStore = new OpenDialerForStore(new OpenDialerParams(this.$orderDetails.store.phoneNumber));
                    this.$onAction.invoke(openDialerForStore);
                    break;
                }
            case 1:
                {
                    // store, address and coordinates are read with no null checks, so each must be
                    // set for this branch. The map receives name, street, number, city, zip code,
                    // latitude and longitude in that order.
                    OrderDetailsStoreDomainModel store = this.$orderDetails.store;
                    OrderDetailsStoreAddressDomainModel address = store.address;
                    OrderDetailsStoreCoordinatesDomainModel coordinates = store.coordinates;
                    OpenMapToStore openMapToStore = new OpenMapToStore(new OpenMapParams(store.name, address.street, address.streetNumber,
                            address.city, address.zipCode, coordinates.latitude, coordinates.longitude));
                    this.$onAction.invoke(openMapToStore);
                    break;
                }
            default:
                {
                    OrderDetailsDomainModel orderDetails = this.$orderDetails;
                    // The item count comes from totalItemCount at click time.
                    AdjustmentType adjustmentType = new AdjustmentType(orderDetails.id, orderDetails.status, orderDetails.totalItemCount());
                    this.$onAction.invoke(adjustmentType);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
