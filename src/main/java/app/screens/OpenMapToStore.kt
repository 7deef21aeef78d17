/*
 * Intent asking to open a map toward the store described by openMapParams.
 */
package app.screens

import app.orders2.OpenMapParams

data class OpenMapToStore(val openMapParams: OpenMapParams) : OrderIntent()
