package hosts

/** The main screen as its album screens see it. */
interface MainHost {
    fun updateTitle(title: String)

    /** The showcase's buy-more tap: the host opens its products. */
    fun updateTapMenu()
}
