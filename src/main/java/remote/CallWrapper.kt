package remote

import ey.b0_2
import java.util.concurrent.Executor
import rz.d_2
import rz.g_2
import rz.j_2
import app.dispatch3.e_2
import app.dispatch3.l_2

// kind 0 wraps a call together with a converter, kind 1 together with an executor
class CallWrapper : d_2 {
    /**
     * kind is fixed by the constructor used and decides what payload holds: a converter for 0, an
     * executor for 1.
     */
    val kind: Int
    val payload: Any
    val delegate: d_2

    constructor(delegate: d_2, converter: j_2) {
        kind = 0
        this.delegate = delegate
        payload = converter
    }

    override fun E(): b0_2 {
        return when (kind) {
            0 -> delegate.E()
            else -> delegate.E()
        }
    }

    override fun P(callback: g_2) {
        when (kind) {
            0 -> delegate.P(l_2(5, callback, this))
            else -> delegate.P(e_2(this, callback, false))
        }
    }

    /**
     * Valid only for kind 0, where payload is the converter; on kind 1 the cast fails.
     */
    fun cloneCall(): CallWrapper {
        return CallWrapper(delegate.clone(), payload as j_2)
    }

    override fun cancel() {
        when (kind) {
            0 -> delegate.cancel()
            else -> delegate.cancel()
        }
    }

    override fun j(): Boolean {
        return when (kind) {
            0 -> delegate.j()
            else -> delegate.j()
        }
    }

    /**
     * Each kind rebuilds through its own constructor, so the clone keeps the same kind and
     * payload.
     */
    override fun clone(): d_2 {
        return when (kind) {
            0 -> cloneCall()
            else -> CallWrapper(payload as Executor, delegate.clone())
        }
    }

    constructor(executor: Executor, delegate: d_2) {
        kind = 1
        payload = executor
        this.delegate = delegate
    }
}
