package customer

import android.content.Context
import app.deviceid.DeviceIdProvider
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Profile
import com.renberix.analytics.model.ProfileKey
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.flow.Flow

/** Keeps the Renberix profile in line with the checkout customer and the cart. */
class CheckoutCustomerManager(
    val context: Context,
    val keyValueStorage: KeyValueStorage,
    val deviceIdProvider: DeviceIdProvider
) {

    fun updateProfile(model: CheckoutCustomerInfoDomainModel) {
        Renberix.setProfile(
            Profile(
                email = model.email,
                phoneNumber = model.phoneNumber,
                properties = mapOf(
                    ProfileKey.FIRST_NAME to model.firstName,
                    ProfileKey.LAST_NAME to model.lastName,
                    ProfileKey.CUSTOM("DeviceIdLast") to deviceIdProvider.getDeviceId(),
                    ProfileKey.CUSTOM("PlatformLast") to "ANDROID",
                    ProfileKey.CUSTOM("PackageNameLast") to context.packageName
                )
            )
        )
    }

    /** Suspends for as long as the cart flow runs, setting the cart size on the profile. */
    suspend fun syncCart(cartItems: Flow<List<String>>) {
        cartItems.collect { items ->
            Renberix.setProfile(Profile(mapOf(ProfileKey.CUSTOM("CartItemsCount") to items.size)))
        }
    }
}
