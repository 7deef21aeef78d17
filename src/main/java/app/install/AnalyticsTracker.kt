/*
 * Records app analytics events. Nearly every track method builds a parameter map and hands it to
 * logEvent, which wraps it in a LogEntry with a random id and a millisecond timestamp, then
 * enqueues it on the log queue's own scope so the caller is not blocked. enableCollection and
 * sendPendingEvents act on that same queue. trackAddToCart goes straight to Firebase Analytics
 * instead. trackScreenEnter also reports to the screen tracker before queuing its own entry.
 * dispatch only writes the given object to the debug log, inside a private supervised scope.
 */
package app.install

import android.os.Bundle
import android.os.Parcelable
import app.analytics.FirebaseAnalyticsWrapper
import app.analytics.FirebaseHolder
import app.analytics2.AnalyticsTracker as ScreenAnalyticsTracker
import app.settings.AnalyticsState
import app.settings.SettingsStore
import com.quarera.services.analytics.tracker.Crop
import com.quarera.services.analytics.tracker.PhotoSize
import debuglog.DebugLog
import analytics.LogEntry
import events.ScreenEventName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * At runtime, firebaseWrapper must be a FirebaseAnalyticsWrapper and settings must be an
 * AnalyticsState. trackAddToCart and trackScreenEnter cast them and would throw ClassCastException
 * otherwise.
 */
class AnalyticsTracker(
    val firebaseWrapper: FirebaseHolder,
    private val logQueue: LogScope,
    private val settings: SettingsStore,
    private val screenTracker: ScreenAnalyticsTracker,
    scope: CoroutineScope,
) : ResetState, AttributionReporter {
    /**
     * Adding SupervisorJob replaces the Job in the given context, and the new job is a child of
     * the scope's Job. Cancelling the outer scope therefore cancels dispatch work, but a failure
     * in one launched task does not cancel its siblings or the outer scope. If scope has no Job,
     * the supervisor has no parent.
     */
    private val scopeObs: CoroutineScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))

    /**
     * sizeInMb and resizeTimes are sent unchanged as Double and Int values.
     */
    fun trackHeavyImageResizeDone(
        orderId: String,
        photoPath: String,
        sizeInMb: Double,
        resizeTimes: Int
    ) = logEvent(
        eventId = "app_upload_heavyImageResizeDone",
        mapOf(
            "orderId" to orderId,
            "photoPath" to photoPath,
            "sizeInMb" to sizeInMb,
            "resizeTimes" to resizeTimes
        )
    )

    /**
     * Collection is only ever switched on here; nothing in this class sets the flag back to false.
     */
    fun enableCollection() {
        logQueue.isCollectionEnabled.value = true
    }

    /** Sends the queued log entries (MainActivity calls it when the connection comes back). */
    fun sendPendingEvents() {
        logQueue.upload()
    }

    /**
     * Null orderId or mimeTypes stay in the map as null values, and mimeTypes is nested whole as
     * one value.
     */
    fun trackCartAddItem(orderId: String?, productId: String, numberOfItems: Int, mimeTypes: Map<String, Any>?) = logEvent(
        eventId = "app_cart_addItem",
        mapOf(
            "orderId" to orderId,
            "productId" to productId,
            "numberOfItems" to numberOfItems,
            "mimeTypes" to mimeTypes
        )
    )

    /**
     * Bypasses logQueue, so this event is never enqueued and sendPendingEvents does not affect it.
     */
    fun trackAddToCart(currency: String, productId: String, itemName: String?, price: Double, quantity: Int) {
        val firebaseAnalytics = (firebaseWrapper as FirebaseAnalyticsWrapper).analytics
        val item = Bundle()
        item.putString("item_id", productId)
        item.putString("item_name", itemName)
        item.putDouble("price", price)
        // The item is copied, so the quantity is set only on the copy. The value
        // below is price times quantity, for example 4.99 x 3 = 14.97.
        val items = arrayOf<Parcelable>(Bundle(item).apply { putLong("quantity", quantity.toLong()) })
        val params = Bundle()
        params.putString("currency", currency)
        params.putDouble("value", price * quantity)
        params.putParcelableArray("items", items)
        firebaseAnalytics.logEvent("add_to_cart", params)
    }

    /**
     * Returns t at once; the debug log write happens later on Dispatchers.IO.
     */
    override fun dispatch(t: Any): Any {
        scopeObs.launch(Dispatchers.IO) {
            t.logsTask()
        }
        return t
    }

    /**
     * Each call gets a fresh UUID, so two identical calls still make two distinct entries. The
     * timestamp is taken here on the caller's thread, not when the entry is enqueued.
     */
    fun logEvent(eventId: String, value: Map<String, Any?>) {
        val id = UUID.randomUUID().toString()
        val entry = LogEntry(id, eventId, System.currentTimeMillis(), value)
        DebugLog.log("log enqueueLog $entry")
        val queue = logQueue
        // Each entry is enqueued in its own coroutine on Dispatchers.IO. Enqueue order can
        // therefore differ from call order, and the timestamp is what keeps the real sequence.
        queue.scope.launch(Dispatchers.IO) {
            queue.enqueue(entry)
        }
    }

    /**
     * answer is required. A null authorization or screen is sent as a null value rather than
     * dropped.
     */
    fun trackAuthorizationAnswered(
        authorization: String?,
        screen: String?,
        answer: String,
    ) = logEvent(
        eventId = "app_authorizations_answered",
        mapOf(
            "authorization" to authorization,
            "screen" to screen,
            "answer" to answer,
        )
    )

    fun trackAuthorizationAsked(authorization: String?, screen: String?) = logEvent(
        eventId = "app_authorizations_asked",
        mapOf(
            "authorization" to authorization,
            "screen" to screen,
        )
    )

    /**
     * This and the next four cell-menu methods share one shape: itemId, productId and a nullable
     * orderId, with a null orderId kept as a null entry.
     */
    fun trackCartAddAnotherSizeTapped(itemId: String, productId: String, orderId: String?) = logEvent(
        eventId = "ui_cart_cellMenuAddAnotherSizeTapped",
        mapOf(
            "itemId" to itemId,
            "productId" to productId,
            "orderId" to orderId
        )
    )

    fun trackCartChangeSizeTapped(itemId: String, productId: String, orderId: String?) = logEvent(
        eventId = "ui_cart_cellMenuChangeSizeTapped",
        mapOf(
            "itemId" to itemId,
            "productId" to productId,
            "orderId" to orderId
        )
    )

    fun trackZensaTixTapped(itemId: String, productId: String, orderId: String?) = logEvent(
        eventId = "ui_cart_cellMenuCropTapped",
        mapOf(
            "itemId" to itemId,
            "productId" to productId,
            "orderId" to orderId
        )
    )

    fun trackCartRemoveMenuTapped(itemId: String, productId: String, orderId: String?) = logEvent(
        eventId = "ui_cart_cellMenuRemoveTapped",
        mapOf(
            "itemId" to itemId,
            "productId" to productId,
            "orderId" to orderId
        )
    )

    fun trackCartTitleTapped(itemId: String, productId: String, orderId: String?) = logEvent(
        eventId = "ui_cart_cellTitleTapped",
        mapOf(
            "itemId" to itemId,
            "productId" to productId,
            "orderId" to orderId
        )
    )

    /**
     * Only origin.trackingName is sent, not the EditorOrigin itself.
     */
    fun trackEditorCancelTapped(origin: EditorOrigin, originItemId: String?, orderId: String?) = logEvent(
        eventId = "ui_cart_editorCancelTapped",
        mapOf(
            "originItemId" to originItemId,
            "orderId" to orderId,
            "origin" to origin.trackingName,
        )
    )

    /**
     * put keeps null values, so a missing productId or orderId still appears as a key.
     */
    fun trackEditorGroupTapped(origin: EditorOrigin, productId: String?, orderId: String?) = logEvent(
        eventId = "ui_cart_editorGroupTapped",
        buildMap {
            put("productId", productId)
            put("orderId", orderId)
            put("origin", origin.trackingName)
        }
    )

    fun trackEditorSizeTapped(origin: EditorOrigin, groupId: String?, orderId: String?) = logEvent(
        eventId = "ui_cart_editorSizeTapped",
        mapOf(
            "groupId" to groupId,
            "orderId" to orderId,
            "origin" to origin.trackingName
        )
    )

    fun trackEditorValidateTapped(
        originItemId: String?,
        productId: String,
        previousProductId: String?,
        orderId: String?,
        origin: EditorOrigin
    ) = logEvent(
        eventId = "ui_cart_editorValidateTapped",
        mapOf(
            "originItemId" to originItemId,
            "productId" to productId,
            "previousProductId" to previousProductId,
            "orderId" to orderId,
            "origin" to origin.trackingName
        )
    )

    /**
     * photoPath is sent under the key photoId.
     */
    fun trackCartPhotoTapped(orderId: String?, photoPath: String, productId: String) = logEvent(
        eventId = "ui_cart_photoTapped",
        mapOf(
            "orderId" to orderId,
            "photoId" to photoPath,
            "productId" to productId
        )
    )

    /**
     * quantity is logged as received; this method does not change it.
     */
    fun trackQuantityDecreaseLongPressed(
        orderId: String?,
        quantity: Int,
        printId: String,
        photoPath: String,
        productId: String
    ) = logEvent(
        eventId = "ui_cart_quantityDecreaseLongPressed",
        mapOf(
            "orderId" to orderId,
            "printId" to printId,
            "photoId" to photoPath,
            "productId" to productId,
            "quantity" to quantity
        )
    )

    fun trackQuantityIncreaseLongPressed(
        orderId: String?,
        quantity: Int,
        printId: String,
        photoPath: String,
        productId: String
    ) = logEvent(
        eventId = "ui_cart_quantityIncreaseLongPressed",
        mapOf(
            "orderId" to orderId,
            "printId" to printId,
            "photoId" to photoPath,
            "productId" to productId,
            "quantity" to quantity
        )
    )

    fun trackCartRemoveTapped(orderId: String?, photoPath: String, productId: String) = logEvent(
        eventId = "ui_cart_removeTapped",
        mapOf(
            "orderId" to orderId,
            "photoId" to photoPath,
            "productId" to productId
        )
    )

    /**
     * PhotoSize and Crop are put in the map as whole objects. The crop goes under relativeCrop,
     * and only trackingName is sent for the hint.
     */
    fun trackCropperHintTapped(orderId: String?, photoSize: PhotoSize, crop: Crop, cropHint: CropHint) = logEvent(
        eventId = "ui_cropper_hintTapped",
        mapOf(
            "orderId" to orderId,
            "photoSize" to photoSize,
            "relativeCrop" to crop,
            "hintType" to cropHint.trackingName
        )
    )

    fun trackFastCheckoutMissingInfo(
        firstName: String?,
        lastName: String?,
        phoneNumber: String?,
        email: String?,
    ) = logEvent(
        eventId = "ui_fastCheckout_missingInfo",
        value = buildMap {
            // Null fields are left out entirely, so the map names only the values that were given.
            // With all four null, an empty map is still logged.
            firstName?.also { put("firstName", it) }
            lastName?.also { put("lastName", it) }
            phoneNumber?.also { put("phoneNumber", it) }
            email?.also { put("email", it) }
        }
    )

    fun trackGalleryAddToCartTapped(numberOfItems: Int, productId: String?) = logEvent(
        eventId = "ui_gallery_productSelectorAddToCartTapped",
        mapOf(
            "productId" to productId,
            "numberOfItems" to numberOfItems
        )
    )

    /**
     * Order of work: an optional debug line, then the screen tracker, then the product view when a
     * productId exists, and last the queued entry.
     */
    fun trackScreenEnter(screen: String, productId: String?, type: String?) {
        // The debug line is written only when isOnboardingDisabled has any non-null value, whether
        // true or false.
        if ((settings as AnalyticsState).isOnboardingDisabled != null) {
            DebugLog.log("${ScreenEventName.SCREEN_ENTER} screen_enter_$screen")
        }

        screenTracker.trackScreenEnter(screen)

        // The product view is forwarded only when there is a productId.
        if (productId != null) {
            screenTracker.trackProductViewed(productId)
        }

        // screen is always present. productId and type are added only when non-null; for example,
        // screen "cart" with no productId gives a map holding just screen.
        logEvent(
            eventId = "ui_generic_screenEnter",
            mutableMapOf<String, Any?>(
                "screen" to screen,
            ).apply {
                productId?.also { put("productId", it) }
                type?.also { put("type", it) }
            }
        )
    }

    /**
     * A null screen is kept as a null value, and willNavigate is sent as a Boolean.
     */
    fun trackTabBarElementTapped(screen: String?, willNavigate: Boolean) = logEvent(
        eventId = "ui_tabBar_elementTapped",
        mapOf(
            "screen" to screen,
            "willNavigate" to willNavigate
        )
    )

    /**
     * The fixed toolId text_font separates this entry from the text size one, which uses
     * text_size.
     */
    fun trackFooterToolbarFontUpdated(
        catalogName: String?,
        fontName: String?,
        designId: String,
        printProductId: String
    ) = logEvent(
        eventId = "ui_printDesigner_footerToolbarToolTextFontUpdated",
        mapOf(
            "catalogName" to catalogName,
            "fontName" to fontName,
            "designId" to designId,
            "printProductId" to printProductId,
            "toolId" to "text_font"
        )
    )

    /**
     * textSize is sent as a Float, unrounded.
     */
    fun trackTextSizeUpdated(
        catalogName: String?,
        textSize: Float,
        designId: String,
        printProductId: String
    ) = logEvent(
        eventId = "ui_printDesigner_footerToolbarToolTextSizeUpdated",
        mapOf(
            "catalogName" to catalogName,
            "textSize" to textSize,
            "designId" to designId,
            "printProductId" to printProductId,
            "toolId" to "text_size"
        )
    )

    /** Notes the dispatched event or action in the debug log. */
    private fun Any.logsTask() = DebugLog.log("log dispatch $this")
}
