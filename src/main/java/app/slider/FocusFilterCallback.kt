/*
 * Routes a single value into a ValidatedTextFieldState according to variant. Variant 0 takes a
 * FocusInfo and updates whether the error is shown. Variant 1 filters a String before storing it,
 * and any other variant stores the String unchanged. Each path returns Done.
 */
package app.slider

import kotlin.jvm.functions.Function1
import core.Done
import focus.FocusInfo
import focus.FocusInfoImpl

class FocusFilterCallback(val field: ValidatedTextFieldState, val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                val focusState = value as FocusInfo
                val focused = (focusState as FocusInfoImpl).isFocused()
                val state = field
                // Show the error once focus leaves a non-empty field that fails validation
                state.setErrorShown(!focused && state.getText().length != 0 && !state.validate())
            }
            1 -> {
                val text = value as String
                val builder = StringBuilder()
                // Keeps characters in their original order and drops each one for which d_2.u
                // returns true. An empty input stores an empty string.
                for (i in 0 until text.length) {
                    val charAt = text[i]
                    if (!com.bumptech.glide.d_2.u(charAt)) {
                        builder.append(charAt)
                    }
                }
                val result = builder.toString()
                field.setText(result)
            }
            2 -> {
                val text = value as String
                field.setText(text)
            }
            else -> {
                val text = value as String
                field.setText(text)
            }
        }
        return Done
    }
}
