/*
 * Draws a box as a composable when invoked with a composer and flags. It computes a color from
 * packedSize, the overlay value and radius, and builds the box modifier from it and the
 * constructor values. It then adds semantics and pointer input, emits one node with that modifier,
 * and runs content inside it. The semantics block and the pointer handler are created once and
 * reused on later passes.
 */
package app.core

import androidx.compose.ui.input.pointer.PointerInputEventHandler

class PointerBoxLambda(

    val modifier: z1.q_2?,
    val sourceState: g2.n0_2?,
    val packedSize: Long,
    val radius: Float,
    val shape: a0.c0_2?,
    val elevation: Float,
    val content: Function2<*, *, *>?

) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {

        val composer = p1 as n1.m?
        val flags = (p2 as Number).toInt()

        // Flags 2 or 6 give false, and 0, 1 or 3 give true; together with the low bit, this
        // decides through O whether anything is drawn.
        val skip = (flags and 3) != 2
        val masked = flags and 1

        val composerImpl = composer as n1.r
        val execute = composerImpl.O(masked, skip)

        if (execute) {

            val overlay = composerImpl.k(m2_2.a) as s1_2?
            val color = oc.c_2.l(packedSize, overlay, radius, composerImpl)

            val box = oc.c_2.k(
                modifier,
                sourceState,
                color,
                shape,
                elevation
            )

            var semanticsBlock = composerImpl.L()
            val empty = n1.l_2.a
            // A new a0.w_2(26) is built and handed to i0 only when L() returns the n1.l_2.a
            // sentinel; otherwise the stored block is reused.
            if (semanticsBlock === empty) {
                semanticsBlock = a0.w_2(26)
                composerImpl.i0(semanticsBlock)
            }
            val semantics = h3.m.a(box, false, semanticsBlock as Function1<*, *>)

            var handler = composerImpl.L()
            // The handler follows the same rule, falling back to k5_2.a only on the sentinel; Unit
            // is passed as its key.
            if (handler === empty) {
                handler = k5_2.a
                composerImpl.i0(handler)
            }
            val pointer = t2.a0_2.a(semantics, Unit, handler as PointerInputEventHandler)

            val measurePolicy = g0.n.d(z1.c_2.a, true)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val nodeModifier = z1.a_2.c(composerImpl, pointer)

            // Create or reuse the layout node and apply its properties
            val factory = z2.j_2.b
            // b0() opens a node that is closed by a0.r.t(0, content, composerImpl, true) after it
            // runs content.
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            n1.b_2.C(measurePolicy, composerImpl, z2.j_2.f)
            n1.b_2.C(localMap, composerImpl, z2.j_2.e)
            val setKeyHash = z2.j_2.g
            // keyHash goes to t when S is true or when L() holds a different value.
            if (composerImpl.S || composerImpl.L() != keyHash) {
                v.d0_2.t(keyHash, composerImpl, keyHash, setKeyHash)
            }
            n1.b_2.C(nodeModifier, composerImpl, z2.j_2.d)

            a0.r.t(0, content, composerImpl, true)
            return Unit
        }

        // R() runs only when O returned false, so no node is emitted.
        composerImpl.R()
        return Unit
    }
}
