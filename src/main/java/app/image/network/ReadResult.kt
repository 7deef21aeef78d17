/*
 * Wraps an optional network response; its text always shows request=null.
 */
package app.image.network

import coil3.network.NetworkResponse

data class ReadResult(val response: NetworkResponse?) {

    override fun toString(): String {
        return "ReadResult(request=null, response=$response)"
    }
}
