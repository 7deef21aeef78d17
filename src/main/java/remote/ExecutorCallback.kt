package remote

import java.io.IOException
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Delivers the delegate call's outcome to callback on the wrapper's executor; a call cancelled
 * meanwhile is reported as failed with "Canceled".
 */
class ExecutorCallback(
    private val call: CallWrapper,
    private val callback: Callback<Any?>,
    private val unused: Boolean
) : Callback<Any?> {

    override fun onResponse(delegate: Call<Any?>, response: Response<Any?>) {
        (call.payload as Executor).execute {
            if (call.delegate.isCanceled) {
                callback.onFailure(call, IOException("Canceled"))
            } else {
                callback.onResponse(call, response)
            }
        }
    }

    override fun onFailure(delegate: Call<Any?>, t: Throwable) {
        (call.payload as Executor).execute { callback.onFailure(call, t) }
    }
}
