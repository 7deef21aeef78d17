package app.textlayer

import androidx.compose.foundation.layout.WindowInsets

/** The navigation icon of a screen's top bar: a back arrow, or a cross that closes the flow. */
enum class TopBarIcon {
    BACK,
    CLOSE,
}

/** No window insets: a top bar inside a screen that already sits under the system bars. */
fun ZeroWindowInsets(): WindowInsets = WindowInsets(0, 0, 0, 0)
