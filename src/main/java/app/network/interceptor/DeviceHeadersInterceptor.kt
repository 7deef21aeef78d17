package app.network.interceptor

import androidx.lifecycle.p1_2
import ey.b0_2
import ey.g0_2
import ey.u_2
import j0.t_2

class DeviceHeadersInterceptor(
  val packageName: String,
  val versionCode: String,
  val deviceId: String,
  val locale: String,
) : u_2 {
  /**
   * Every request gets the same fixed header set. Only deviceTimestamp differs per call, taken in
   * epoch milliseconds when the request is rebuilt.
   */
  override fun a(chain: t_2): g0_2 {
    val request = chain.i as b0_2
    val currentTimeMillis = System.currentTimeMillis()
    val builder: p1_2 = request.a()
    builder.B("quarera-packageName", packageName)
    builder.B("quarera-versionCode", versionCode)
    builder.B("quarera-deviceId", deviceId)
    builder.B("quarera-deviceTimestamp", currentTimeMillis.toString())
    builder.B("quarera-deviceLocale", locale)
    // Environment and purchase country are constants, not constructor input.
    builder.B("quarera-appEnvironment", "release")
    builder.B("quarera-purchaseCountry", "US")
    return chain.f(builder.h())
  }
}
