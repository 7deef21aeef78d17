package app.gallerykit.migrations

import app.database.migration.CacheMigration

/**
 * The gallery kit database's schema steps up to version 4 (CacheMigration variants 0 to 2: image
 * sizes added, the cache emptied, the key widened to the cache directory).
 */
object Migrations {
    @JvmField
    val MIGRATION_1_2 = CacheMigration(1, 2, 0)

    @JvmField
    val MIGRATION_2_3 = CacheMigration(2, 3, 1)

    @JvmField
    val MIGRATION_3_4 = CacheMigration(3, 4, 2)
}
