package app.checkout

class KeyboardActionLambda(
    val target: e2.i_2, val kind: Int,
) : Function1<p0.q0_2, Unit> {
    override fun invoke(p1: p0.q0_2): Unit {
        // The argument is never read. Kinds 0 and 1 call h(1), kinds 2 to 7 go through e2.i_2.a,
        // and every other kind calls h(6).
        when (kind) {
            0 -> {
                (target as e2.m).h(1)
            }
            1 -> {
                (target as e2.m).h(1)
            }
            2, 3, 4, 5, 6, 7 -> {
                e2.i_2.a(target)
            }
            8 -> {
                (target as e2.m).h(6)
            }
            9 -> {
                (target as e2.m).h(6)
            }
            else -> {
                (target as e2.m).h(6)
            }
        }
        return Unit
    }
}
