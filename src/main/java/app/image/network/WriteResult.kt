/*
 * Wraps an optional network response and shows only it as text.
 */
package app.image.network

import coil3.network.NetworkResponse

data class WriteResult(val response: NetworkResponse?) {

    override fun toString(): String {
        return "WriteResult(response=$response)"
    }
}
