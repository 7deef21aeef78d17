package app.cart.store;

import app.database.EntityStatementAdapter;
import app.database.MultiEntityInsertionAdapter;

import androidx.room.RoomDatabase;

/**
 * Each pool creates a fresh adapter and a fresh factory. Neither is shared across pools.
 */
public final class ResourcePool {
   public final MultiEntityInsertionAdapter cache;
   public final RoomDatabase resources;
   public final EntityStatementAdapter pool;

   public ResourcePool(RoomDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(14);
      this.pool = new EntityStatementAdapter(11);
   }
}
