package app.showcase

import android.view.View

/** A click that does nothing: keeps taps on a panel from reaching the views under it. */
class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
