/*
 * Runs one of three suspend actions, chosen by caseId. Cases 0 and the else branch pass the
 * captured float to m or n on a b0_2. Case 1 takes a float delta, packs it into a long with a zero
 * high half, and calls a suspend action found in the node's config. It then returns the low 32
 * bits of the result as a float.
 */
package app.core

class FloatSuspendLambda : suspend (Any?) -> Any? {

    private val caseId: Int
    private val value: Any?
    private val captured: Float

    /**
     * This constructor always selects case 1 and leaves captured at 0f, which case 1 never reads.
     */
    constructor(node: g3.d_2?) {
        caseId = 1
        value = node
        captured = 0f
    }

    constructor(value: Any?, captured: Float, caseId: Int) {
        this.caseId = caseId
        this.value = value
        this.captured = captured
    }

    override suspend fun invoke(p1: Any?): Any? {

        when (caseId) {

            0 -> {

                val model =
                    value as b0_2

                model.m(captured)
                return Unit
            }

            1 -> {

                val node =
                    value as g3.d_2

                val delta = (p1 as Number).toFloat()

                val config = node.a.d

                val action =
                    config.a.g(h3.j_2.e) as (suspend (Any?) -> Any?)?
                        ?: throw a0.r.s("Required value was null.")

                node.a.d.b(h3.u_2.u) as h3.i_2?

                // Offset packed as x in the high and y in the low 32 bits
                val packed = (0.0f.toRawBits().toLong() shl 32) or
                    (delta.toRawBits().toLong() and 0xffffffffL)

                val result = action(f2.b_2(packed))

                // Only the low 32 bits of the result are kept; the high half is dropped.
                return Float.fromBits(((result as f2.b_2).a and 0xffffffffL).toInt())
            }

            else -> {

                val model =
                    value as b0_2

                model.n(captured)
                return Unit
            }
        }
    }
}
