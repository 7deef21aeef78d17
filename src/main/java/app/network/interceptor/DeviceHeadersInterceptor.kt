/*
 * Adds fixed app and device headers to every outgoing OkHttp request, then passes the rebuilt
 * request down the chain.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DeviceHeadersInterceptor(
  val packageName: String,
  val versionCode: String,
  val deviceId: String,
  val locale: String,
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // The time is read once per intercepted request and sent as epoch milliseconds in decimal.
    val currentTimeMillis = System.currentTimeMillis()
    val builder: Request.Builder = request.newBuilder()
    // header() replaces any existing value with the same name instead of adding a second one.
    builder.header("quarera-packageName", packageName)
    builder.header("quarera-versionCode", versionCode)
    builder.header("quarera-deviceId", deviceId)
    builder.header("quarera-deviceTimestamp", currentTimeMillis.toString())
    builder.header("quarera-deviceLocale", locale)
    // Environment and purchase country are constants, not constructor parameters.
    builder.header("quarera-appEnvironment", "release")
    builder.header("quarera-purchaseCountry", "US")
    return chain.proceed(builder.build())
  }
}
