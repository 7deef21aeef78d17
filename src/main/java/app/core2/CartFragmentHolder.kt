package app.core2

import androidx.fragment.app.Fragment

/** The cart rows' link back to their screen (the cart fragment), which handles their taps. */
class CartFragmentHolder(@JvmField val fragment: Fragment)
