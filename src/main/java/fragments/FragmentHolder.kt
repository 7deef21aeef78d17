package fragments

import androidx.fragment.app.Fragment
import touch.GestureTouchListener

/** The crop screen as the gesture image view's touch listener. */
class FragmentHolder(val fragment: Fragment) : GestureTouchListener
