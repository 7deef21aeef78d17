/*
 * Wraps a Retrofit Call in one of two modes, chosen by the constructor used. Kind 0 holds a
 * converter, and enqueue wraps the callback in an ApiResultCallback. Kind 1 holds an executor, and
 * enqueue wraps it in an ExecutorCallback. request, cancel, isCanceled, isExecuted and timeout go
 * straight to the delegate in both modes. clone wraps a cloned delegate in a new wrapper of the
 * same kind with the same payload.
 */
package remote

import java.util.concurrent.Executor
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

// kind 0 wraps a call together with a converter, kind 1 together with an executor
class CallWrapper : Call<Any?> {
    /**
     * Set only by the constructors; every kind-dependent branch reads it, with 0 for the converter
     * form and 1 for the executor form.
     */
    val kind: Int
    /**
     * Holds the converter for kind 0 and the executor for kind 1; the casts in cloneCall and clone
     * hold only while kind matches the payload.
     */
    val payload: Any
    val delegate: Call<Any?>

    constructor(delegate: Call<Any?>, converter: Converter<*, *>) {
        kind = 0
        this.delegate = delegate
        payload = converter
    }

    override fun request(): Request {
        return when (kind) {
            0 -> delegate.request()
            else -> delegate.request()
        }
    }

    override fun enqueue(callback: Callback<Any?>) {
        when (kind) {
            // The wrapper passes itself in, so the callback also gets a reference back to this
            // call.
            0 -> delegate.enqueue(ApiResultCallback(callback, this))
            else -> delegate.enqueue(ExecutorCallback(this, callback, false))
        }
    }

    fun cloneCall(): CallWrapper {
        // Only valid for kind 0, since it casts the payload to a Converter; clone calls it only in
        // that branch.
        return CallWrapper(delegate.clone(), payload as Converter<*, *>)
    }

    override fun cancel() {
        when (kind) {
            0 -> delegate.cancel()
            else -> delegate.cancel()
        }
    }

    override fun isCanceled(): Boolean {
        return when (kind) {
            0 -> delegate.isCanceled
            else -> delegate.isCanceled
        }
    }

    override fun clone(): Call<Any?> {
        return when (kind) {
            // A kind 1 wrapper keeps the same executor around a fresh delegate clone.
            0 -> cloneCall()
            else -> CallWrapper(payload as Executor, delegate.clone())
        }
    }

    constructor(executor: Executor, delegate: Call<Any?>) {
        kind = 1
        payload = executor
        this.delegate = delegate
    }

    /**
     * Kind 0 answers only through enqueue (the ApiResult is built in its callback); kind 1 runs
     * the delegate.
     */
    override fun execute(): Response<Any?> {
        return when (kind) {
            0 -> throw UnsupportedOperationException("ApiResult calls run through enqueue")
            else -> delegate.execute()
        }
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun timeout(): Timeout = delegate.timeout()
}
