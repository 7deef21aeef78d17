package app.color

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchemaMigrationTest {

    private fun columns(db: SupportSQLiteDatabase, table: String): List<String> =
        db.query("PRAGMA table_info($table)").use { c -> generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList() }

    @Test
    fun eachVersionRunsItsOwnStepAndAnyOtherAddsTheInnerBorderColumns() {
        val config = SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE uploadImage (imagePath TEXT NOT NULL, PRIMARY KEY(imagePath))")
                    db.execSQL("CREATE TABLE cartItem (id TEXT NOT NULL, PRIMARY KEY(id))")
                    db.execSQL("INSERT INTO cartItem (id) VALUES ('a')")
                }
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }).build()
        val db = FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase

        SchemaMigration(5, 6, 0).migrate(db)
        assertEquals(listOf("imagePath", "storageKey", "width", "height", "orientation"), columns(db, "uploadImage"))

        SchemaMigration(6, 7, 1).migrate(db)
        db.query("SELECT origin FROM cartItem").use { c -> c.moveToFirst(); assertEquals("", c.getString(0)) }

        SchemaMigration(10, 11, 99).migrate(db)
        assertEquals(
            listOf("id", "origin", "product_size_inner_border_min_start", "product_size_inner_border_min_end",
                "product_size_inner_border_max_start", "product_size_inner_border_max_end"),
            columns(db, "cartItem"),
        )
    }
}
