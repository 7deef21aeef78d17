/*
 * Puts many unrelated interface implementations on one class, so behaviour depends on which
 * interface method a caller uses, and the `kind` value only chooses the collection `d` returns.
 * `readValues` runs a shell command and parses three long values from its text output, returning
 * the first failure it meets. `trim` shortens stack traces whose frame blocks repeat.
 * `selectModule` compares local and remote module versions, and `get` builds a fixed scheduler
 * configuration for each priority. The companion holds helpers that build default settings and
 * error results.
 */
package app.runtime

import android.content.Context
import app.device.CommandName
import app.device.Failure
import app.device.OutputParser
import app.device.ParsedValues
import app.device.PrimaryValueKey
import app.device.SecondaryValueKey
import app.device.SuccessResult
import app.device.TaskResult
import app.device.TertiaryValueKey
import callbacks.Callback
import clock.Clock
import components.Component
import data.AnalyticsPair
import errors.ErrorResult
import events.Event
import factories.Factory
import inject.ValueProvider
import modules.SelectionResult
import modules.SessionData
import modules.VersionPolicy
import modules.VersionSource
import org.json.JSONObject
import priority.Priority
import results.Results
import scheduling.ConfigValue
import scheduling.SchedulerConfig
import scheduling.SchedulerFlag
import scroll.ScrollListener
import settings.FeatureFlags
import settings.Settings
import settings.SettingsTransform
import shell.CommandRunner
import tasks.PendingResult
import tasks.ResultContinuation
import time.TimeProvider
import trace.StackTraceTrimmer
import util.ArrayUtils
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

open class CompositeHelper(@JvmField val kind: Int) :
    VersionPolicy,
    Callback<Event>,
    Factory<Any>,
    ResultContinuation<Void?, Boolean>,
    com.google.gson.internal.j_2<Any>,
    ValueProvider<SchedulerConfig>,
    Component,
    ScrollListener,
    SettingsTransform,
    StackTraceTrimmer {

    /**
     * Always delegates with kind 29, so `d` on such an instance returns a ConcurrentHashMap.
     */
    constructor(parser: OutputParser) : this(29)

    override fun onValue(value: Event) {}

    fun readValues(argument: String): TaskResult? {
        // The command is the fixed command name followed by the caller's argument; a Failure from
        // the runner is passed straight back without parsing.
        val result = CommandRunner.run(ArrayUtils.asList(arrayOf(CommandName.instance.value(), argument)))
        return when (result) {
            is SuccessResult -> {
                val output = result.value as String
                var failure: Failure? = null
                // A failed parse is recorded and then leaves the block through the shared exception
                try {
                    // Keys are parsed in the order primary, secondary, tertiary, and the first
                    // Failure ends parsing, so later keys are never read.
                    val first = when (val parsed = OutputParser.parseLong(output, PrimaryValueKey.instance.value())) {
                        is SuccessResult -> (parsed.value as Number).toLong()
                        is Failure -> {
                            failure = parsed
                            throw com.fingerprintjs.android.fpjs_pro_internal.j_2.a
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val second = when (val parsed = OutputParser.parseLong(output, SecondaryValueKey.instance.value())) {
                        is SuccessResult -> (parsed.value as Number).toLong()
                        is Failure -> {
                            failure = parsed
                            throw com.fingerprintjs.android.fpjs_pro_internal.j_2.a
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val third = when (val parsed = OutputParser.parseLong(output, TertiaryValueKey.instance.value())) {
                        is SuccessResult -> (parsed.value as Number).toLong()
                        is Failure -> {
                            failure = parsed
                            throw com.fingerprintjs.android.fpjs_pro_internal.j_2.a
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Reached only when all three parses succeeded, giving the values in key
                    // order.
                    SuccessResult(ParsedValues(first, second, third))
                } catch (e: com.fingerprintjs.android.fpjs_pro_internal.j_2) {
                    // Only the three Failure branches throw this exception, so `failure` holds the
                    // parse result that failed.
                    failure
                }
            }
            is Failure -> result
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun create(): Any {
        return ArrayList<Any>()
    }

    override fun d(): Any {
        // Kind 8 gives an insertion-ordered LinkedHashSet; every other kind, including 29 from the
        // secondary constructor, gives a ConcurrentHashMap.
        return when (kind) {
            8 -> LinkedHashSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    // Collapses repeated blocks of frames, keeping at most 10 consecutive repetitions of a block
    @Suppress("UNCHECKED_CAST")
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it last started a scan; the gap between that index
        // and the current one is the length of the candidate repeated block.
        val lastIndexes = HashMap<StackTraceElement, Int>()
        val trimmed = arrayOfNulls<StackTraceElement>(elements.size)
        var count = 0
        var repeats = 1
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previous = lastIndexes[element]
            var next = index
            var merged = false
            if (previous != null) {
                val length = index - previous
                // A block that would run past the end of the array is not compared, so the frame
                // is kept as a single element.
                if (index + length <= elements.size) {
                    var same = true
                    var offset = 0
                    while (offset < length) {
                        if (elements[previous + offset] != elements[index + offset]) {
                            same = false
                            break
                        }
                        offset++
                    }
                    if (same) {
                        val blockSize = index - previous
                        // A first occurrence is added frame by frame with repeats at 1, and merges
                        // copy only while repeats is below 10. For 24 frames alternating A and B
                        // (12 blocks), 10 blocks survive and the result has 20 frames.
                        if (repeats < 10) {
                            System.arraycopy(elements, index, trimmed, count, blockSize)
                            count += blockSize
                            repeats++
                        }
                        // Points at the last frame of the matched block, so the `+ 1` below
                        // resumes just after it, whether the block was copied or dropped.
                        next = blockSize - 1 + index
                        merged = true
                    }
                }
            }
            // Any frame that does not start a matching block resets the run count, so a later
            // repetition starts counting from 1 again.
            if (!merged) {
                trimmed[count] = elements[index]
                count++
                repeats = 1
            }
            // Only the frame at the start of each step gets its index recorded; frames inside a
            // merged block keep older entries.
            lastIndexes[element] = index
            index = next + 1
        }
        val result = arrayOfNulls<StackTraceElement>(count)
        System.arraycopy(trimmed, 0, result, 0, count)
        // When nothing was removed, the caller gets the input array itself rather than a copy.
        return if (count < elements.size) result as Array<StackTraceElement> else elements
    }

    /**
     * Selection is 0 when both versions are 0, -1 when the local version is at least the remote
     * one, and 1 otherwise; for example, local 3 and remote 5 gives 1.
     */
    override fun selectModule(context: Context, moduleId: String, versions: VersionSource): SelectionResult {
        val result = SelectionResult()
        result.localVersion = versions.getLocalVersion(context, moduleId)
        val remoteVersion = versions.getRemoteVersion(context, moduleId, true)
        result.remoteVersion = remoteVersion
        val localVersion = result.localVersion
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0
            return result
        }
        result.selection = if (localVersion >= remoteVersion) -1 else 1
        return result
    }

    /**
     * Gives DEFAULT the values 30000 and 86400000, HIGHEST 1000 and 86400000, and VERY_LOW
     * 86400000 twice with only DEVICE_IDLE in its flags.
     */
    override fun get(): SchedulerConfig {
        val clock = Clock(17)
        val values = HashMap<Priority, ConfigValue>()
        val flags: Set<SchedulerFlag>? = Collections.emptySet()
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        values[Priority.DEFAULT] = ConfigValue(30000L, 86400000L, flags)
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        values[Priority.HIGHEST] = ConfigValue(1000L, 86400000L, flags)
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        val idleFlags: Set<SchedulerFlag>? =
            Collections.unmodifiableSet(HashSet(Arrays.asList(SchedulerFlag.DEVICE_IDLE)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        values[Priority.VERY_LOW] = ConfigValue(86400000L, 86400000L, idleFlags)
        // Only three priorities are put in the map, so this passes only if Priority has no more
        // than three values.
        if (values.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return SchedulerConfig(clock, values)
    }

    override fun then(value: Void?): PendingResult<Boolean> {
        // Ignores its input and finishes at once with true.
        return Results.completed(true)
    }

    fun isVariant(): Boolean {
        // True only for instances of the CompositeHelperVariant subtype.
        return this is CompositeHelperVariant
    }

    override fun buildFromJson(timeProvider: TimeProvider, json: JSONObject): Settings {
        // The JSON content is ignored, so every call yields the same default settings with a fresh
        // expiry.
        return createDefaultSettings(timeProvider)
    }

    open fun buildEdgePath(length: Float, center: Float, interpolation: Float, path: PathBuilder) {
        // The base version draws one straight segment to (length, 0) and does not use center or
        // interpolation; subclasses can override it.
        path.lineTo(length, 0.0f)
    }

    open fun accepts(sequence: CharSequence): Boolean {
        // The base version rejects every sequence.
        return false
    }

    override fun onScrollLimit(position: Int, total: Int, delta: Int, limitReached: Boolean) {}

    override fun onScrollProgress(position: Int, total: Int, delta: Int, progress: Int) {}

    companion object {

        @JvmStatic
        fun isProcessorEntry(entry: AnalyticsPair<*, *>): Boolean {
            // True only when the key is "processor" and every character of the value is a digit;
            // an empty value also passes because the loop never runs. A value that is null or not
            // a CharSequence makes the cast throw.
            if (entry.first == "processor") {
                val value = entry.second as CharSequence
                for (i in 0 until value.length) {
                    if (!Character.isDigit(value[i])) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun createDefaultSettings(timeProvider: TimeProvider): Settings {
            val sessionData = SessionData(8)
            val featureFlags = FeatureFlags(true, false, false)
            // Expiry is one hour (3600000 ms) after the current wall-clock time from
            // System.currentTimeMillis, not from timeProvider.
            val expiresAt = System.currentTimeMillis() + 3600000
            return Settings(expiresAt, sessionData, featureFlags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun createErrorResult(throwable: Throwable, data: Any? = null, extra: Any? = null): ErrorResult {
            return ErrorResult(throwable, data, extra)
        }
    }
}
