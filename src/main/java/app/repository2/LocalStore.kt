package app.repository2

/**
 * The store step's saved preferences (StoreViewModel's preferences): LocalStoreHolder, whose
 * storage it reads "recent_stores" from.
 */
interface LocalStore
