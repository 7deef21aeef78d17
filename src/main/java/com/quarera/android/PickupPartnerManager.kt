package com.quarera.android

import android.app.Activity
import android.content.Intent
import com.quarera.Config
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.datamodel.ProductId
import com.quarera.common.enums.ORDER_STATUS
import com.quarera.common.enums.PARTNER
import com.quarera.pelredor.R
import com.quarera.pixel.Quarera

/**
 * The store partner that pickup orders go to (Walgreens, or its mock on test data): what it sells,
 * what it supports and where its checkout is. Limits and help-desk settings come from
 * quarera.properties (partner.* and zendesk.* keys).
 */
object PickupPartnerManager {

    /** The products the partner prints, in the order the catalog lists them. */
    private val supportedIds: Array<String> = arrayOf(
        ProductId.PRINT_4X6.id, ProductId.PRINT_5X7.id, ProductId.PRINT_4X4.id, ProductId.PRINT_8X8.id,
        ProductId.PRINT_8X10.id, ProductId.CARD_5X7.id, ProductId.CARD_5X7_BUNDLE_5.id,
        ProductId.CARD_5X7_BUNDLE_10.id, ProductId.MAGNET_4X4.id, ProductId.MAGNET_4X6.id, ProductId.BOOK.id,
        ProductId.CANVAS_8X10.id, ProductId.CANVAS_11X14.id, ProductId.CANVAS_12X12.id, ProductId.CANVAS_16X20.id,
        ProductId.POSTER_11X14.id, ProductId.POSTER_16X20.id, ProductId.POSTER_20X30.id, ProductId.POSTER_24X36.id,
        ProductId.WOOD_HANGER_11x14.id,
    )

    private const val CHECKOUT_ACTIVITY = "com.quarera.android.checkout.CheckoutActivity_"

    /** Highest order total the partner takes, in the order's currency. */
    val totalMaxPrice: Int
        get() = Config.getProperty("partner.total_max_price", "500").trim().toInt()

    val zendeskUrl: String
        get() = Config.getProperty("zendesk.url", "")

    val zendeskApplicationId: String
        get() = Config.getProperty("zendesk.application_id", "")

    val zendeskOauthClientId: String
        get() = Config.getProperty("zendesk.oauth_client_id", "")

    @JvmStatic
    fun getPartner(): PARTNER = if (com.quarera.pixel.tools.Config.isProdData()) PARTNER.WALGREENS else PARTNER.MOCK

    @JvmStatic
    fun getPartnerName(): String = "Walgreens"

    @JvmStatic
    fun getSupportedIds(): Array<String> = supportedIds

    @JvmStatic
    fun getDefaultSquareId(): String = ProductId.PRINT_4X4.id

    @JvmStatic
    fun getStoreFilePrefix(): String = "stores_" + getPartner().name.lowercase() + "_"

    @JvmStatic
    fun getMaxQuantityPerPrintItem(productId: String): Int =
        Config.getProperty("partner.max_quantity", "999").trim().toInt()

    @JvmStatic
    fun supportsCoupons(): Boolean = true

    @JvmStatic
    fun supportsShipping(): Boolean = true

    @JvmStatic
    fun supportsGooglePhotos(): Boolean = true

    @JvmStatic
    fun supportsCancelOrder(): Boolean = true

    @JvmStatic
    fun showCreations(): Boolean = true

    /** A pickup order is worth rating once it is ready at the store. */
    @JvmStatic
    fun shouldRateOrder(order: PrintOrderMulti): Boolean = order.status == ORDER_STATUS.ready_for_pickup

    @JvmStatic
    fun getOnboardingText(): String = Quarera.appContext.getString(R.string.onboarding_partner_text)

    fun getCheckoutIntent(activity: Activity): Intent = Intent().setClassName(activity, CHECKOUT_ACTIVITY)

    fun openCheckout(activity: Activity) {
        activity.startActivity(getCheckoutIntent(activity))
    }
}
