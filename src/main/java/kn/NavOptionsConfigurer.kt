/*
 * Fills a target in place when invoked, with mode choosing between two setups. Both set b, take d
 * from a value reached through source.b, then copy f and g from a fresh p0_2. Any mode other than
 * 0 also sets c and sets the builder's b to true before copying.
 */
package kn

import com.google.android.gms.internal.measurement.a4_2
import z5.e0_2
import z5.o_2
import z5.p0_2
import z5.x_2

class NavOptionsConfigurer(
    val mode: Int,
    val source: o_2,
) : Function1<e0_2, Unit> {
    override fun invoke(target: e0_2) {
        when (this.mode) {
            0 -> {
                target.b = true
                x_2.B
                val startRoute = a4_2.v(source.b.i()).b.b
                target.d = startRoute
                target.f = false
                val builder = p0_2()
                target.f = builder.a
                target.g = builder.b
            }
            else -> {
                target.b = true
                target.c = true
                x_2.B
                val startRoute = a4_2.v(source.b.i()).b.b
                target.d = startRoute
                target.f = false
                val builder = p0_2()
                builder.b = true
                target.f = builder.a
                target.g = builder.b
            }
        }
    }


}
