package app.cart.store;

import app.database.MultiEntityInsertionAdapter;

import androidx.room.RoomDatabase;

/**
 * Each DAO builds its own adapter, so adapters are never shared between DAOs.
 */
public final class FeatureDao {
   public final MultiEntityInsertionAdapter cache;
   public final RoomDatabase resources;

   public FeatureDao(RoomDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(12);
   }
}
