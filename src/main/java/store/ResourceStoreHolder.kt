package store

/**
 * The order state store handed to DataRepository beside the latest order's DAO (the database
 * module builds it after reading the order state DAO); DataRepository keeps none of it.
 */
class ResourceStoreHolder
