package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions

/** The device's SDK extension version (of the R extension); 0 below Android 11, which has none. */
object SdkExtensionHelper {
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) else 0
}
