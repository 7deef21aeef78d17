/*
 * Intent asking to open the phone dialer using the given store parameters.
 */
package app.screens

import app.orders2.OpenDialerParams

data class OpenDialerForStore(val openDialerParams: OpenDialerParams) : OrderIntent()
