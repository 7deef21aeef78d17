/*
 * Creates threads in one of three styles chosen by kind, with nameSource supplying either a shared
 * counter or a fixed name. The no-argument constructor picks the counted arch_disk_io_ style,
 * starting at 0.
 */
package app.async

import com.google.firebase.crashlytics.internal.common.BackgroundPriorityRunnable
import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory(@JvmField val kind: Int, @JvmField val nameSource: Serializable) : ThreadFactory {

    constructor() : this(1, AtomicInteger(0))

    /**
     * nameSource must be an AtomicInteger for kind 1, an AtomicLong for kind 0 and a String
     * otherwise, or the cast throws.
     */
    override fun newThread(r: Runnable): Thread {
        return when (kind) {
            1 -> {
                val thread = Thread(r)
                thread.name = "arch_disk_io_" + (nameSource as AtomicInteger).getAndIncrement()
                thread
            }
            0 -> {
                // The default factory's thread runs r through BackgroundPriorityRunnable's onRun
                // instead of running r directly.
                val default_ = Executors.defaultThreadFactory().newThread(object : BackgroundPriorityRunnable() {
                    override fun onRun() = r.run()
                })
                default_.name = "awaitEvenIfOnMainThread task continuation executor" + (nameSource as AtomicLong).getAndIncrement()
                default_
            }
            else -> {
                val t = Thread(r)
                t.isDaemon = true
                t.name = nameSource as String
                t
            }
        }
    }
}
