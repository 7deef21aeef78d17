package app.cart.store;

import app.database.MultiEntityInsertionAdapter;

import androidx.room.RoomDatabase;

/**
 * Each bundle builds its own adapter, so adapters are never shared between bundles.
 */
public final class ResourceBundle {
   public final MultiEntityInsertionAdapter cache;
   public final RoomDatabase resources;

   public ResourceBundle(RoomDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(12);
   }
}
