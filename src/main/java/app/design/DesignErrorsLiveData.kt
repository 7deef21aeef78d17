/*
 * Publishes a value derived from its sources, by kind. For the list kinds, the recompute methods
 * read each tracked n0_2 and call setValue. For kind 2, onActive and onInactive drive the w_2
 * runner's y and z.
 */
package app.design

import androidx.appcompat.widget.w_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.r0_2
import kx.c0_2
import kx.s1_2
import px.m
import verso.DesignErrorsVersoState

// Kinds 0 and 1 keep their observed sources in [sources]; kind 2 keeps a w_2 runner there.
class DesignErrorsLiveData(val kind: Int) : r0_2<Any?>(0) {
    var sources: Any? = null

    init {
        when (kind) {
            1 -> sources = ArrayList<Any?>()
            2 -> Unit
            else -> sources = ArrayList<Any?>()
        }
    }

    suspend fun process() {
    }

    fun recomputeAllTrue() {
        @Suppress("UNCHECKED_CAST")
        val source = sources as ArrayList<n0_2<*>>
        // Example: sources holding false, null and true give true, and an empty list gives false.
        val anyError = source.any { it.value == true }
        setValue(anyError)
    }

    fun recomputeDesignErrors() {
        @Suppress("UNCHECKED_CAST")
        val designErrors: List<DesignErrorInfo> = (sources as ArrayList<Pair<Int, n0_2<*>>>).map {
            val designErrorsVersoState = (it.second.value as DesignErrorsVersoState?)
            // A source without a value still yields an entry with an empty list, so no position is
            // dropped.
            val designErrors = designErrorsVersoState?.designErrors ?: emptyList()
            DesignErrorInfo(position = it.first, designErrors = designErrors)
        }
        val designError = DesignError(ArrayList(designErrors))
        setValue(designError)
    }

    override fun onActive() {
        when (kind) {
            2 -> {
                super.onActive()
                val runner = sources as w_2?
                if (runner != null) {
                    (runner.z as s1_2?)?.g(null)
                    runner.z = null
                    // y is set only when null, so repeated activation keeps the existing y.
                    if ((runner.y as s1_2?) == null) {
                        runner.y = c0_2.B(runner.c as px.d_2, null, null, a0.b_2(runner, null, 6), 3)
                    }
                }
            }
            else -> super.onActive()
        }
    }

    override fun onInactive() {
        when (kind) {
            2 -> {
                super.onInactive()
                val runner = sources as w_2?
                if (runner != null) {
                    // Only onActive clears z, so two onInactive calls with no onActive between
                    // them throw.
                    if ((runner.z as s1_2?) != null) {
                        throw IllegalStateException("Cancel call cannot happen without a maybeRun")
                    }
                    val scope = runner.c as px.d_2
                    runner.z = c0_2.B(scope, m.a.z, null, a0.m0_2(runner, null, 4), 2)
                }
            }
            else -> super.onInactive()
        }
    }
}
