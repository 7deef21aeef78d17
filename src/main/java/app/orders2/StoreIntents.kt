package app.orders2

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a maps app on the store's address (its coordinates, labelled with its name and address). */
fun openMapToStore(
    context: Context,
    name: String,
    street: String,
    city: String,
    state: String,
    zipCode: String,
    latitude: Double,
    longitude: Double,
) {
    val label = Uri.encode("$name, $street, $city, $state $zipCode")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)"))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/** Opens the dialer with the store's phone number (the user places the call). */
fun openDialer(context: Context, phoneNumber: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
