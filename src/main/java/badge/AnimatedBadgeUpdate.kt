package badge

import binding.AnimatedBadgeBinding
import com.quarera.uikit.animatedbadge.AnimatedBadge

/**
 * A badge update posted on the badge view; kind 0 shows the cart's item count (a count of zero
 * keeps the badge hidden, as the caller set it).
 */
class AnimatedBadgeUpdate(
    private val binding: AnimatedBadgeBinding,
    private val count: Int,
    private val kind: Int,
    private val badge: AnimatedBadge,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                binding.badgeTextView.text = count.toString()
            }
        }
    }
}
