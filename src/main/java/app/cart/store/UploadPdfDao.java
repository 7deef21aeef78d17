package app.cart.store;

import app.database.MultiEntityInsertionAdapter;

import androidx.room.RoomDatabase;

/**
 * A new adapter is made per DAO, so no two DAOs share one.
 */
public final class UploadPdfDao {
   public final MultiEntityInsertionAdapter cache;
   public final RoomDatabase resources;

   public UploadPdfDao(RoomDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(17);
   }
}
