package app.cart.store;

import app.database.EntityStatementAdapter;
import app.database.MultiEntityInsertionAdapter;

import androidx.room.RoomDatabase;

/**
 * Each DAO creates a fresh adapter and a fresh factory. Neither is shared across DAOs.
 */
public final class OrderLatestDao {
   public final MultiEntityInsertionAdapter cache;
   public final RoomDatabase resources;
   public final EntityStatementAdapter pool;

   public OrderLatestDao(RoomDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(14);
      this.pool = new EntityStatementAdapter(11);
   }
}
