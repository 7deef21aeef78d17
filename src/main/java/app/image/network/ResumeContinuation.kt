package app.image.network

import coroutines.c_2
import kotlin.jvm.internal.b0_2

/** Continuation state of [ResumeOwner.resumeWith]: spilled references, the last result and the label. */
internal class ResumeContinuation(
    @JvmField val owner: ResumeOwner,
    completion: c_2?,
) : c_2(completion) {
    @JvmField var parent: b0_2? = null
    @JvmField var child: b0_2? = null
    @JvmField var rawResult: Any? = null
    @JvmField var flags: Int = 0

    public override fun invokeSuspend(result: Any?): Any? {
        // Recorded before the owner is re-entered, so the result is available through this
        // continuation.
        rawResult = result
        // The sign bit tells the owner that it is being resumed rather than called afresh.
        flags = flags or Int.MIN_VALUE
        return owner.resumeWith(this)
    }
}
