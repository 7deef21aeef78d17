/*
 * Provides two composable bodies for a LatestProductItem, and the constructor used decides which
 * one runs. The model-first constructor gives kind 0, a row whose content lambda comes from p0.f1.
 * The onClick-first constructor gives kind 1, a button whose click handler comes from c0.w_2. Both
 * take the Composer and change flags from the second and third invoke arguments and ignore the
 * first. Both also remember their lambda, so it is rebuilt only when model or onClick changes.
 */
package app.home.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.semantics.SemanticsLambdas

/**
 * kind chooses the branch in invoke. Only the two public constructors set it, and they differ only
 * in the order of their parameters.
 */
class ItemContent private constructor(
    @JvmField val kind: Int,
    @JvmField val onClick: Function1<*, *>,
    @JvmField val model: LatestProductItem,
    @JvmField val state: n1.b1_2,
) : Function3<Any?, Any?, Any?, Any?> {

    constructor(
        model: LatestProductItem,
        onClick: Function1<*, *>,
        state: n1.b1_2,
    ) : this(0x0, onClick, model, state)

    constructor(
        onClick: Function1<*, *>,
        model: LatestProductItem,
        state: n1.b1_2,
    ) : this(0x1, onClick, model, state)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0x0 -> {
            val composer = p2 as Composer
            val changed = p3 as Int

            // When the composer reports nothing to execute, the else branch skips to the end of
            // the group.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val padding = 16f
                g0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(Modifier, padding))
                val rowModifier = h3.m.a(
                    androidx.compose.foundation.layout.a_2.n(Modifier, padding, 0f, 2),
                    false,
                    SemanticsLambdas(6),
                )
                val arrangement = g0.i_2.g(8)
                // Uses the non-short-circuit or, so both changed checks run on every
                // recomposition. A change in either value, or an empty slot on first composition,
                // rebuilds the lambda.
                val invalid = composer.changedInstance(model) or composer.changed(onClick)
                var content = composer.rememberedValue()
                if (invalid || content === Composer.Empty) {
                    // The lambda captures model, onClick and state. state is not checked, so a new
                    // state with the same model and onClick keeps the old lambda.
                    content = p0.f1(model, onClick, state, 11)
                    composer.updateRememberedValue(content)
                }
                h8.g_2.d(
                    rowModifier, null, null, arrangement, null, null, false, null,
                    content as Function1<*, *>, composer, 24582, 494,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val composer = p2 as Composer
            val changed = p3 as Int

            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val padding = 16f
                g0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(Modifier, padding))
                // The same remember rule as kind 0 applies, with the checks in the opposite order;
                // state again does not invalidate.
                val invalid = composer.changed(onClick) or composer.changedInstance(model)
                var action = composer.rememberedValue()
                if (invalid || action === Composer.Empty) {
                    action = c0.w_2(onClick, model, state, 23)
                    composer.updateRememberedValue(action)
                }
                // The remembered value must be a zero-argument function, because it becomes the
                // button's click handler.
                val onButtonClick = action as Function0<*>
                val buttonModifier = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.layout.d_2.d(Modifier, 1.0f),
                    padding,
                    0f,
                    2,
                )
                val shape = o0.j_2.a(8)
                // The button's inner content is the shared HomeComposableSingletons.buttonContent,
                // so every item shows the same label content.
                i1.o3_2.c(
                    onButtonClick,
                    buttonModifier,
                    false,
                    shape,
                    i1.c0_2.a(g2.j0_2.d(4292556627L), g2.r.f, 0L, 0L, composer, 12),
                    null,
                    null,
                    null,
                    HomeComposableSingletons.buttonContent,
                    composer,
                    805306416,
                    484,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
