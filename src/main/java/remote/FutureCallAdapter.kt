package remote

import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Adapts a call to a CompletableFuture: of the whole Response when wholeResponse, else of the body
 * (a non-2xx answer completes it with HttpException). Cancelling the future cancels the call.
 */
class FutureCallAdapter(
    private val responseType: Type,
    private val wholeResponse: Boolean
) : CallAdapter<Any?, CompletableFuture<Any?>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<Any?>): CompletableFuture<Any?> {
        val future = object : CompletableFuture<Any?>() {
            override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
                if (mayInterruptIfRunning) call.cancel()
                return super.cancel(mayInterruptIfRunning)
            }
        }
        call.enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                when {
                    wholeResponse -> future.complete(response)
                    response.isSuccessful -> future.complete(response.body())
                    else -> future.completeExceptionally(HttpException(response))
                }
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                future.completeExceptionally(t)
            }
        })
        return future
    }
}
