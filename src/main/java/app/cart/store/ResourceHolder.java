package app.cart.store;

import app.database.MultiEntityInsertionAdapter;

import app.ui.support2.LocalDatabase;

/**
 * A new adapter is made per holder, so no two holders share one.
 */
public final class ResourceHolder {
   public final MultiEntityInsertionAdapter cache;
   public final LocalDatabase resources;

   public ResourceHolder(LocalDatabase resources) {
      this.resources = resources;
      this.cache = new MultiEntityInsertionAdapter(17);
   }
}
