package app.device

import android.view.View

/** The view that PinchGestureState's pinch scales. */
class HolderAdapter(val target: View)
