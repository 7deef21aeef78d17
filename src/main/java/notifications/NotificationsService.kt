package notifications

import keyvaluestorage.KeyValueStorage
import products.ProductsService

/** Keeps the push token that Firebase Messaging hands the app. */
class NotificationsService(private val keyValueStorage: KeyValueStorage) : ProductsService {

    fun updatePushToken(token: String) {
        if (keyValueStorage.get("push_token", null, String::class) != token) {
            keyValueStorage.put("push_token", token, String::class)
        }
    }
}
