package repository

/** The orders repository, bound in Koin for the order sync. */
class OrderRepository
