package scrolling

/** A screen whose list goes back to its first row (its tab tapped again). */
interface ScrollableToTop {
    fun scrollToTop()
}
