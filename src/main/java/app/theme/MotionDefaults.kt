/*
 * Collects shared animation values: two four-number curves passed to s_2, a 400 ms fade built on
 * EmphasizedDecelerate, a size spec, a delayed slide-plus-fade, and four extension functions on
 * l_2 that build 700 ms container slides. The extension functions differ only in the direction
 * argument and in whether they call l_2.b (giving n0_2) or l_2.a (giving p0_2).
 */
package app.theme

import androidx.compose.animation.c_2
import k3.j0_2
import ww.u_2
import x.l_2
import x.n0_2
import x.p0_2
import x.w1_2
import x.z1_2
import y.d_2
import y.s_2
import y.u1_2
import y.x_2

object MotionDefaults {
    /**
     * Four floats go to s_2 in order; only this curve is public and it is the one fadeSpec uses,
     * while EmphasizedAccelerate keeps a different set.
     */
    val EmphasizedDecelerate: s_2 = s_2(0.0f, 0.2f, 0.3f, 1.0f)

    private val EmphasizedAccelerate = s_2(0.3f, 0.0f, 0.8f, 0.15f)

    val fadeSpec: n0_2 =
        c_2.d(
            d_2.u(400, 0, EmphasizedDecelerate, 2),
            2,
        )

    val sizeSpec: p0_2 =
        c_2.e(d_2.s(), 2)

    // Slide & Fade, both starting after a 300 ms delay
    val slideSpec: n0_2 =
        n0_2(
            z1_2(
                null,
                w1_2(u_2(j0_2(23), 4), u1_2(400, 300, x_2.a)),
                null,
                null,
                null,
                61,
            ),
        ).a(c_2.d(d_2.u(400, 300, null, 4), 2))

    // Container slides of 700 ms: direction 0 for the enter pair, 1 for the exit pair
    fun l_2.enterTransitionIn(): n0_2 =
        l_2.b(this, 0, d_2.u(700, 0, null, 6))

    fun l_2.enterTransitionOut(): p0_2 =
        l_2.a(this, 0, d_2.u(700, 0, null, 6))

    fun l_2.exitTransitionIn(): n0_2 =
        l_2.b(this, 1, d_2.u(700, 0, null, 6))

    fun l_2.exitTransitionOut(): p0_2 =
        l_2.a(this, 1, d_2.u(700, 0, null, 6))

    val defaultSpec: AnimatedContentTransformProvider = AnimatedContentTransformProvider(0)
}
