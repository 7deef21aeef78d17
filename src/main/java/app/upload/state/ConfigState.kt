package app.upload.state

/**
 * State of the order upload dialog: the animation it plays and whether it is shown.
 */
sealed class ConfigState(val animationRes: Int, val isVisible: Boolean)

object Idle : ConfigState(0, false)
