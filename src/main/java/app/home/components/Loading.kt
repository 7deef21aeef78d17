package app.home.components

/** The home screen before its first feed is built: the placeholder shows. */
object Loading : FeedBase()
