/*
 * Wraps the Renberix SDK for app analytics. It stamps events with device and app details, sends
 * screen-enter and product-view events, and writes customer details to the Renberix profile.
 * addCommonProperties is the shared first step for the track methods here and for the collectors.
 * The companion's trackingFlow feeds checkout customer info from a LiveData into updateProfile,
 * but only while the returned flow is collected.
 */
package app.analytics2

import android.app.Application
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import app.catalog.ImageCatalog
import app.deviceid.DeviceIdProvider
import app.upload.UploadRepository
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Event
import com.renberix.analytics.model.EventKey
import com.renberix.analytics.model.EventMetric
import com.renberix.analytics.model.Profile
import com.renberix.analytics.model.ProfileKey
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import logging.LogHelper

class RenberixAnalytics(
    private val application: Application,
    private val deviceIdProvider: DeviceIdProvider,
    private val preferences: KeyValueStorage,
    private val catalog: UploadRepository,
    private val cartRepository: ImageCatalog,
) : AnalyticsTracker {

    /**
     * Adds DeviceId, AppVersion, AppBuild, AppPackageName and AppName, looking up package info
     * again on every call. The version name and app name fall back to "" and log on any Throwable.
     * The AppBuild lookup sits outside any try, so an exception there reaches the caller and no
     * event is created.
     */
    fun addCommonProperties(event: Event): Event {
        val eventWithDevice = event
            .setProperty(EventKey.CUSTOM("DeviceId"), deviceIdProvider.getDeviceId())
        // A null versionName also becomes "".
        val versionName = try {
            application.applicationContext.packageManager
                .getPackageInfo(application.applicationContext.packageName, 0).versionName ?: ""
        } catch (e: Throwable) {
            LogHelper.log("getVersionName failed: ", e.message, true)
            ""
        }
        // PackageInfoCompat.getLongVersionCode returns the version code as a Long on every API
        // level.
        val eventWithApp = eventWithDevice
            .setProperty(EventKey.CUSTOM("AppVersion"), versionName)
            .setProperty(EventKey.CUSTOM("AppBuild"), PackageInfoCompat.getLongVersionCode(application.packageManager.getPackageInfo(application.packageName, 0)))
            .setProperty(EventKey.CUSTOM("AppPackageName"), application.packageName)
        // Stays "" when the lookup throws or when applicationInfo is null.
        var appName = ""
        try {
            val applicationInfo = application.applicationContext.packageManager
                .getPackageInfo(application.applicationContext.packageName, 0).applicationInfo
            applicationInfo?.loadLabel(application.applicationContext.packageManager)?.toString()?.let { appName = it }
        } catch (e: Throwable) {
            LogHelper.log("getAppName failed: ", e.message, true)
        }
        return eventWithApp.setProperty(EventKey.CUSTOM("AppName"), appName)
    }

    override fun trackScreenEnter(screenName: String?, catalogName: String?, categoryId: String?) {
        // A screen name with no matching ScreenType value returns before any event is built.
        // Tracking a new screen therefore needs a new ScreenType entry, and the sent Name is that
        // entry's eventName, not the raw screenName.
        val screenType = ScreenType.entries.find { it.value == screenName } ?: return
        
        Renberix.createEvent(
            addCommonProperties(
                Event(EventMetric.CUSTOM("Screen Enter"))
            )
                .setProperty(EventKey.CUSTOM("Name"), screenType.eventName)
                .apply {
                    // CatalogName and CategoryId are added only when they are non-null.
                    catalogName?.let { setProperty(EventKey.CUSTOM("CatalogName"), it) }
                    categoryId?.let { setProperty(EventKey.CUSTOM("CategoryId"), it) }
                }
        )
    }

    /**
     * Only the common properties and the given productId are attached.
     */
    override fun trackProductViewed(productId: String) {
        Renberix.createEvent(
            addCommonProperties(
                Event(EventMetric.VIEWED_PRODUCT)
            )
                .setProperty(EventKey.CUSTOM("ProductId"), productId)
        )
    }

    /**
     * Replaces the Renberix profile details from checkout customer info. The email, phone and
     * names are passed as they are, even when null. The keys ending in Last record the device id,
     * the fixed platform "ANDROID", the package name and the long version code as of this call.
     */
    fun updateProfile(model: CheckoutCustomerInfoDomainModel) {
        val email = model.email
        val phoneNumber = model.phoneNumber
        val firstName = model.firstName
        val lastName = model.lastName
        
        Renberix.setProfile(
            Profile(
                email = email,
                phoneNumber = phoneNumber,
                properties = mapOf(
                    ProfileKey.FIRST_NAME to firstName,
                    ProfileKey.LAST_NAME to lastName,
                    ProfileKey.CUSTOM("DeviceIdLast") to deviceIdProvider.getDeviceId(),
                    ProfileKey.CUSTOM("PlatformLast") to "ANDROID",
                    ProfileKey.CUSTOM("PackageNameLast") to application.packageName,
                    ProfileKey.CUSTOM("AppVersionLast") to PackageInfoCompat.getLongVersionCode(application.packageManager.getPackageInfo(application.packageName, 0))
                )
            )
        )
    }

    /**
     * The flow is cold, so updateProfile runs only while it is collected. It runs once for each
     * value that is non-null, is a CheckoutCustomerInfoDomainModel, and differs by equals from the
     * previous value that passed. Values of other types are dropped.
     */
    companion object {
        // Turns the LiveData into a flow that is handled by the analytics transform
        @JvmStatic
        fun trackingFlow(analytics: RenberixAnalytics, source: LiveData<*>): Flow<CheckoutCustomerInfoDomainModel> =
            source.asFlow().filterNotNull().filterIsInstance<CheckoutCustomerInfoDomainModel>()
                .distinctUntilChanged().onEach { analytics.updateProfile(it) }
    }
}
