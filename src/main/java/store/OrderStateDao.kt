package store

import androidx.room.RoomDatabase

/**
 * The orderState DAO of AppDatabase. Nothing in the app calls a member of it yet; it keeps the
 * database it was created for.
 */
class OrderStateDao(val database: RoomDatabase)
