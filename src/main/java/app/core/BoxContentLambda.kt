/*
 * Renders one of two composable bodies, chosen by switchIndex, from a composer and an int of
 * flags. Any switchIndex other than 0 picks an alpha of 0.74f or 0.6f from the content color and
 * the theme. It passes that alpha to n1.b_2.a, with a new instance set to switchIndex 0 as the
 * content. Case 0 builds a modifier from state and insets, emits one node with it, and then
 * invokes content inside that node.
 */
package app.core

/**
 * state, insets and content go unchanged to the switchIndex 0 instance that the other case builds,
 * so both cases work from the same three values.
 */
class BoxContentLambda(

    val state: g0.h1_2?,
    val insets: g0.s0_2?,
    val content: v1.b_2?,
    val switchIndex: Int

) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {

        val composer = p1 as n1.m?

        val flags = (p2 as Number).toInt()

        // Only bits 0 and 1 matter here: flags 2 gives false, and 0, 1 or 3 give true; flags 6
        // also gives false, because 6 and 3 is 2.
        val skip = (flags and 3) != 2

        val masked = flags and 1

        val composerImpl = composer as n1.r

        when (switchIndex) {

            0 -> {

                // The body runs only when O returns true; otherwise R() is called and nothing is
                // emitted.
                if (
                    composerImpl.O(
                        masked,
                        skip
                    )
                ) {

                    val modifier =
                        androidx.compose.foundation.layout.d_2.e(
                            androidx.compose.foundation.layout.a_2.k(
                                z1.a_2.a(
                                    androidx.compose.foundation.layout.d_2.d(z1.n.b, 1.0f),
                                    g0.j1_2(state, 1)
                                ),
                                insets
                            ),
                            o0_2.a
                        )

                    val measurePolicy = g0.x0_2.a(g0.i_2.a, z1.c_2.E, composerImpl, 54)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val nodeModifier = z1.a_2.c(composerImpl, modifier)

                    // Create or reuse the layout node and apply its properties
                    val factory = z2.j_2.b
                    // b0() here is paired with q(true) after content runs, so content is emitted
                    // between them; S decides whether l(factory) or l0() is called.
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.l0()
                    }
                    n1.b_2.C(measurePolicy, composerImpl, z2.j_2.f)
                    n1.b_2.C(localMap, composerImpl, z2.j_2.e)
                    val setKeyHash = z2.j_2.g
                    // The hash goes to t only when S is true or when L() returns a different
                    // value.
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        v.d0_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    n1.b_2.C(nodeModifier, composerImpl, z2.j_2.d)

                    content!!.invoke(g0.a1_2.a, composerImpl, 6)

                    composerImpl.q(true)

                } else {

                    composerImpl.R()
                }

                return Unit
            }

            else -> {

                if (
                    composerImpl.O(
                        masked,
                        skip
                    )
                ) {

                    val alphaLocal = j1_2.a
                    val contentColor = (composerImpl.k(l1_2.a) as g2.r).a

                    // Higher alpha when the content color contrasts with the theme's brightness
                    val highContrast =
                        if ((composerImpl.k(d1.a) as c1).j()) {
                            // With j() true, highContrast needs r above 0.5, otherwise below it: r
                            // = 0.8 gives 0.74f when j() is true and 0.6f when it is false.
                            g2.j0_2.r(contentColor) > 0.5
                        } else {
                            g2.j0_2.r(contentColor) < 0.5
                        }
                    val provided = alphaLocal.b(if (highContrast) 0.74f else 0.6f)

                    n1.b_2.a(
                        provided,
                        v1.c_2.e(597057613, BoxContentLambda(state, insets, content, 0), composerImpl),
                        composerImpl,
                        56
                    )

                } else {

                    composerImpl.R()
                }

                return Unit
            }
        }
    }
}
