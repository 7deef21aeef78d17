package app.cart.store;

import app.database.MultiEntityInsertionAdapter;

import androidx.room.RoomDatabase;

/**
 * A new adapter is made per holder, so no two holders share one.
 */
public final class ResourceHolder {
   public final MultiEntityInsertionAdapter cache;
   public final RoomDatabase resources;

   public ResourceHolder(RoomDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(17);
   }
}
