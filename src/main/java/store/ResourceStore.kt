package store

import app.cart.store.OrderLatestDao

/**
 * Holds the DAO of the latest placed order (the orderLatest table) for DataRepository.
 */
class ResourceStore(val dao: OrderLatestDao)
