package app.home.components

/**
 * What the home screen shows: the products feed, one product's details, or the placeholder while
 * loading. The catalog screen reads the same state to decide whether its toolbar shows.
 */
abstract class FeedBase
